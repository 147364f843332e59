/*
 * Declares the public tab API as extensions of NucleusApplicationScope. Each function picks the
 * scope's backend with a when and hands every argument to TaoTabWorkspaceAdapter. The scope-less
 * TabWindows reads LocalNucleusApplicationScope and delegates to the extension, so outside
 * nucleusApplication it fails with that local's error. The slot defaults are the shared lambdas of
 * ComposableSingletonsTab, a separate set for each overload.
 */
package dev.obriria.application

import androidx.compose.runtime.Composable
import dev.obriria.application.internal.TaoTabWorkspaceAdapter
import dev.obriria.window.ExperimentalNucleusApi
import dev.obriria.window.tao.TabDragGhost
import dev.obriria.window.tao.TabScope
import dev.obriria.window.tao.TabStripScope
import dev.obriria.window.tao.TabWorkspace

/**
 * Hosts the windows that show the tabs of [workspace] in this application scope; [strip] draws the
 * tab titles inside [titleBar], and [dragGhost] follows a dragged tab.
 */
@ExperimentalNucleusApi
@Composable
public fun NucleusApplicationScope.TabWindows(
    workspace: TabWorkspace,
    strip: @Composable TabStripScope.() -> Unit = ComposableSingletonsTab.tabStripLambda,
    titleBar: @Composable NucleusDecoratedWindowScope.(@Composable () -> Unit) -> Unit =
        ComposableSingletonsTab.tabTitleBarLambda,
    dragGhost: @Composable NucleusDecoratedWindowScope.(TabDragGhost) -> Unit = ComposableSingletonsTab.dragGhostLambda,
    nativeContextMenu: Boolean = true,
    windowWrapper: @Composable NucleusDecoratedWindowScope.(@Composable () -> Unit) -> Unit =
        ComposableSingletonsTab.windowWrapperLambda,
    windowBodyWrapper: @Composable NucleusDecoratedWindowScope.(@Composable () -> Unit) -> Unit =
        ComposableSingletonsTab.windowBodyWrapperLambda,
    onLastWindowClosed: () -> Unit = {},
) {
    // The when is a statement with a single branch, so a NucleusApplicationScope that is not a
    // TaoNucleusApplicationScope composes nothing and raises no error. The arguments go
    // positionally, so a new parameter must be inserted at the same place in the adapter call.
    when (this) {
        is TaoNucleusApplicationScope -> TaoTabWorkspaceAdapter.TabWindows(
            this, workspace, strip, titleBar, dragGhost, nativeContextMenu, windowWrapper, windowBodyWrapper,
            onLastWindowClosed,
        )
    }
}

/** Hosts the tab windows of [workspace] in the application scope from [LocalNucleusApplicationScope]. */
@ExperimentalNucleusApi
@Composable
public fun TabWindows(
    workspace: TabWorkspace,
    strip: @Composable TabStripScope.() -> Unit = ComposableSingletonsTab.localTabStripLambda,
    titleBar: @Composable NucleusDecoratedWindowScope.(@Composable () -> Unit) -> Unit =
        ComposableSingletonsTab.localTabTitleBarLambda,
    dragGhost: @Composable NucleusDecoratedWindowScope.(TabDragGhost) -> Unit = ComposableSingletonsTab.localDragGhostLambda,
    nativeContextMenu: Boolean = true,
    windowWrapper: @Composable NucleusDecoratedWindowScope.(@Composable () -> Unit) -> Unit =
        ComposableSingletonsTab.localWindowWrapperLambda,
    windowBodyWrapper: @Composable NucleusDecoratedWindowScope.(@Composable () -> Unit) -> Unit =
        ComposableSingletonsTab.localWindowBodyWrapperLambda,
    onLastWindowClosed: () -> Unit = {},
): Unit = LocalNucleusApplicationScope.current.TabWindows(
    workspace, strip, titleBar, dragGhost, nativeContextMenu, windowWrapper, windowBodyWrapper, onLastWindowClosed,
)

/** Hosts the window that shows the ghost of a tab dragged out of [workspace]. */
@ExperimentalNucleusApi
@Composable
public fun NucleusApplicationScope.TabDragGhostWindow(
    workspace: TabWorkspace,
    nativeContextMenu: Boolean = true,
    content: @Composable NucleusDecoratedWindowScope.(TabDragGhost) -> Unit = ComposableSingletonsTab.ghostWindowContentLambda,
) {
    // The ghost window is hosted apart from TabWindows and takes only the workspace, the context
    // menu switch and the content; as in TabWindows, any scope other than the Tao one composes
    // nothing.
    when (this) {
        is TaoNucleusApplicationScope -> TaoTabWorkspaceAdapter.TabDragGhostWindow(this, workspace, nativeContextMenu, content)
    }
}

/** Adds the tab [id] to [workspace] while this call stays composed. */
@ExperimentalNucleusApi
@Composable
public fun NucleusApplicationScope.Tab(
    workspace: TabWorkspace,
    id: String,
    title: String,
    group: String? = null,
    content: @Composable TabScope.() -> Unit,
) {
    // The tab is present only while this call stays composed; its group defaults to null, and the
    // id, title, group and content all go to the adapter unchanged.
    when (this) {
        is TaoNucleusApplicationScope -> TaoTabWorkspaceAdapter.Tab(this, workspace, id, title, group, content)
    }
}
