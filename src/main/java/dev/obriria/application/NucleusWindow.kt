package dev.obriria.application

import androidx.compose.runtime.State
import androidx.compose.runtime.staticCompositionLocalOf
import dev.obriria.window.DecoratedWindowState
import dev.obriria.window.tao.TaoWindow

/** A window of the application, whatever backend draws it. */
public interface NucleusWindow {
    public val isActive: Boolean

    /** The backend's own handles; null when the backend exposes none. */
    public val unsafe: Unsafe?

    /** Brings the window back from the taskbar and to the front. */
    public fun restore()

    /**
     * Backend handles; taoWindow is null for a window that Tao does not draw.
     */
    public interface Unsafe {
        public val taoWindow: TaoWindow?
    }
}

public class TaoNucleusWindow(
    private val window: TaoWindow,
    private val decoratedState: State<DecoratedWindowState>,
) : NucleusWindow, NucleusWindow.Unsafe {
    /**
     * Read through the State, so a composition or snapshotFlow that reads it follows activation
     * changes.
     */
    override val isActive: Boolean get() = decoratedState.value.isActive
    /**
     * The window is its own Unsafe, so unsafe is never null here.
     */
    override val unsafe: NucleusWindow.Unsafe get() = this
    override val taoWindow: TaoWindow get() = window

    override fun restore(): Unit = window.restore()
}

/**
 * Lets decorated window content reach its NucleusWindow.
 */
public interface NucleusDecoratedWindowScope {
    public val nucleusWindow: NucleusWindow
}

/**
 * Lets decorated dialog content reach its NucleusWindow.
 */
public interface NucleusDecoratedDialogScope {
    public val nucleusWindow: NucleusWindow
}

/** The window that the content is composed in; null outside a Nucleus window. */
public val LocalNucleusWindow = staticCompositionLocalOf<NucleusWindow?> { null }
