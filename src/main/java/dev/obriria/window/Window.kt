package dev.obriria.window

import androidx.compose.runtime.staticCompositionLocalOf

/** Marks Nucleus API whose shape may still change. */
@RequiresOptIn(message = "This Nucleus API is experimental.")
@Retention(AnnotationRetention.BINARY)
public annotation class ExperimentalNucleusApi

/** Which side of the title bar holds the window's control buttons. */
public enum class ControlButtonsDirection { Auto }

/** The decorated window's state as its title bar and content read it. */
public data class DecoratedWindowState(val isActive: Boolean) {
    public companion object {
        public fun of(isActive: Boolean): DecoratedWindowState = DecoratedWindowState(isActive)
    }
}

/** What the title bar shows for its window. */
public class TitleBarInfo(public val title: String)

/**
 * Has a default, so a title bar outside any provider reads a title instead of failing.
 */
public val LocalTitleBarInfo = staticCompositionLocalOf { TitleBarInfo("") }
