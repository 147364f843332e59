// Stand-in for the native Tao window backend (native windows, rendering, docking), a host that is
// not rebuilt here. taoApplication opens one Compose Desktop window, and every Tao window, tab
// window, satellite and dialog is composed inside it, in place, without docking, pinning or the
// other native window options.
package dev.obriria.window.tao

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import dev.obriria.window.DecoratedWindowState
import kotlinx.coroutines.flow.drop

private val BarColor = Color(0xFFDDDDDD)

public class TaoWindow(private val state: WindowState, private val awtWindow: java.awt.Window? = null) {
    public fun restore() {
        state.isMinimized = false
        awtWindow?.toFront()
    }
}

public class TaoApplicationScope(public val window: TaoWindow)

public fun taoApplication(content: @Composable TaoApplicationScope.() -> Unit): Unit = application {
    val state = rememberWindowState()
    Window(::exitApplication, state, title = "Nucleus") {
        remember { TaoApplicationScope(TaoWindow(state, window)) }.content()
    }
}

public open class TaoDecoratedWindowScope(public val window: TaoWindow, private val windowInfo: WindowInfo) {
    public val state: DecoratedWindowState get() = DecoratedWindowState.of(windowInfo.isWindowFocused)
}

public class TaoDecoratedDialogScope(window: TaoWindow, windowInfo: WindowInfo) : TaoDecoratedWindowScope(window, windowInfo)

public val LocalTaoCompositionLocalContextBridge =
    staticCompositionLocalOf<((CompositionLocalContext) -> Unit)?> { null }

public val LocalTaoWindow = staticCompositionLocalOf<TaoWindow?> { null }

@Composable
public fun NativePopupLayers(content: @Composable () -> Unit): Unit = content()

@Composable
private fun TaoApplicationScope.DecoratedScene(content: @Composable TaoDecoratedWindowScope.() -> Unit) {
    val windowInfo = LocalWindowInfo.current
    val scope = remember(window, windowInfo) { TaoDecoratedWindowScope(window, windowInfo) }
    CompositionLocalProvider(LocalTaoWindow provides window) { scope.content() }
}

@Composable
public fun TaoApplicationScope.DecoratedDialog(
    onCloseRequest: () -> Unit,
    content: @Composable TaoDecoratedDialogScope.() -> Unit,
) {
    Dialog(onDismissRequest = onCloseRequest) {
        val windowInfo = LocalWindowInfo.current
        val scope = remember(window, windowInfo) { TaoDecoratedDialogScope(window, windowInfo) }
        Box(Modifier.background(Color.White).padding(16.dp)) { scope.content() }
    }
}

// Tabs

public class TabWorkspace {
    internal val tabs = mutableStateListOf<TabEntry>()
    internal var selectedId by mutableStateOf<String?>(null)
    internal var drag by mutableStateOf<TabDragGhost?>(null)
    internal val selected get() = tabs.firstOrNull { it.id == selectedId } ?: tabs.firstOrNull()
}

internal class TabEntry(val id: String, val title: String, val content: State<@Composable TabScope.() -> Unit>)

public object TabScope

public class TabStripScope internal constructor(internal val workspace: TabWorkspace)

public class TabDragGhost(public val title: String, public val layoutDirection: LayoutDirection)

@Composable
public fun TabStripScope.TabStrip() {
    val layoutDirection = LocalLayoutDirection.current
    Row {
        for (tab in workspace.tabs) {
            val end = { workspace.drag = null }
            BasicText(
                tab.title,
                Modifier
                    .background(if (tab == workspace.selected) Color.White else BarColor)
                    .clickable { workspace.selectedId = tab.id }
                    .pointerInput(tab, layoutDirection) {
                        detectDragGestures(
                            onDragStart = { workspace.drag = TabDragGhost(tab.title, layoutDirection) },
                            onDragEnd = end,
                            onDragCancel = end,
                        ) { _, _ -> }
                    }
                    .padding(12.dp, 6.dp),
            )
        }
    }
}

@Composable
public fun DefaultTabTitleBar(content: @Composable () -> Unit) {
    Box(Modifier.fillMaxWidth().background(BarColor)) { content() }
}

@Composable
public fun TabDragGhostCard(ghost: TabDragGhost) {
    BasicText(ghost.title, Modifier.border(1.dp, Color.DarkGray).background(Color.White).padding(12.dp, 6.dp))
}

/** The window of the workspace's tabs; [onLastWindowClosed] runs when its last tab leaves. */
@Composable
public fun TaoApplicationScope.TabWindows(
    workspace: TabWorkspace,
    outerLocals: CompositionLocalContext,
    strip: @Composable TabStripScope.() -> Unit,
    titleBar: @Composable TaoDecoratedWindowScope.(@Composable () -> Unit) -> Unit,
    dragGhost: @Composable TaoDecoratedWindowScope.(TabDragGhost) -> Unit,
    windowWrapper: @Composable TaoDecoratedWindowScope.(@Composable () -> Unit) -> Unit,
    windowBody: @Composable TaoDecoratedWindowScope.(@Composable () -> Unit) -> Unit,
    onLastWindowClosed: () -> Unit,
) {
    val onLast by rememberUpdatedState(onLastWindowClosed)
    LaunchedEffect(workspace) {
        snapshotFlow { workspace.tabs.isEmpty() }.drop(1).collect { if (it) onLast() }
    }
    DecoratedScene {
        windowWrapper {
            Box {
                Column {
                    titleBar { TabStripScope(workspace).strip() }
                    windowBody { workspace.selected?.run { content.value(TabScope) } }
                }
                workspace.drag?.let { dragGhost(it) }
            }
        }
    }
}

@Composable
public fun TaoApplicationScope.TabDragGhostWindow(
    workspace: TabWorkspace,
    outerLocals: CompositionLocalContext,
    content: @Composable TaoDecoratedWindowScope.(TabDragGhost) -> Unit,
) {
    workspace.drag?.let { DecoratedScene { content(it) } }
}

/** Registers a tab in [workspace] while this call stays composed; [group] is ignored here. */
@Composable
public fun TaoApplicationScope.Tab(
    workspace: TabWorkspace,
    id: String,
    title: String,
    group: String?,
    content: @Composable TabScope.() -> Unit,
) {
    val currentContent = rememberUpdatedState(content)
    DisposableEffect(workspace, id, title) {
        val tab = TabEntry(id, title, currentContent)
        workspace.tabs += tab
        onDispose { workspace.tabs -= tab }
    }
}

// Satellites

public class SatelliteWorkspace {
    public var pinnedTo: TaoWindow? = null
        private set

    public fun pinTo(window: TaoWindow?) {
        pinnedTo = window
    }
}

public class SatelliteScope internal constructor(public val title: String)

public enum class DockSide { Left, Top, Right, Bottom }

public sealed interface SatellitePlacement {
    public class Floating : SatellitePlacement
    public class Docked(public val side: DockSide) : SatellitePlacement
}

@Composable
public fun DefaultSatelliteHeader(scope: SatelliteScope) {
    BasicText(scope.title, Modifier.fillMaxWidth().background(BarColor).padding(12.dp, 6.dp))
}

@Composable
public fun SatelliteScope.SatelliteFloatingCaption() {
    Box(Modifier.fillMaxWidth().height(6.dp).background(Color.Gray))
}

@Composable
public fun TaoApplicationScope.Satellite(
    workspace: SatelliteWorkspace,
    id: String,
    title: String,
    initialPlacement: SatellitePlacement?,
    initiallyOpen: Boolean,
    header: @Composable SatelliteScope.() -> Unit,
    floatingCaption: @Composable SatelliteScope.() -> Unit,
    content: @Composable SatelliteScope.() -> Unit,
) {
    if (!initiallyOpen) return
    val scope = remember(title) { SatelliteScope(title) }
    Column(Modifier.width(IntrinsicSize.Max).border(1.dp, Color.Gray)) {
        if (initialPlacement is SatellitePlacement.Floating) scope.floatingCaption()
        scope.header()
        scope.content()
    }
}
