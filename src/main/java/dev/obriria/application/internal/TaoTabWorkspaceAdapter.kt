/*
 * Maps the application-level tab API onto the Tao window layer's tab composables. Each function
 * enters the Tao scope held by the application scope and calls the matching Tao composable. The
 * two window functions capture the caller's composition locals once. They wrap each caller slot
 * with bindNucleusContent, so the slot runs with a NucleusDecoratedWindowScope built from those
 * locals, a layout direction and the native context menu flag. Tab forwards its arguments
 * unchanged.
 */
package dev.obriria.application.internal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentCompositionLocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import dev.obriria.application.NucleusDecoratedWindowScope
import dev.obriria.application.TaoNucleusApplicationScope
import dev.obriria.window.tao.TabDragGhost
import dev.obriria.window.tao.TabScope
import dev.obriria.window.tao.TabStripScope
import dev.obriria.window.tao.TabWorkspace
import dev.obriria.window.tao.Tab as TaoTab
import dev.obriria.window.tao.TabDragGhostWindow as TaoTabDragGhostWindow
import dev.obriria.window.tao.TabWindows as TaoTabWindows

internal object TaoTabWorkspaceAdapter {
    @Composable
    fun TabWindows(
        scope: TaoNucleusApplicationScope,
        workspace: TabWorkspace,
        strip: @Composable TabStripScope.() -> Unit,
        titleBar: @Composable (NucleusDecoratedWindowScope, @Composable () -> Unit) -> Unit,
        dragGhost: @Composable (NucleusDecoratedWindowScope, TabDragGhost) -> Unit,
        nativeContextMenu: Boolean,
        windowWrapper: @Composable (NucleusDecoratedWindowScope, @Composable () -> Unit) -> Unit,
        windowBodyWrapper: @Composable (NucleusDecoratedWindowScope, @Composable () -> Unit) -> Unit,
        onLastWindowClosed: () -> Unit,
    ) {
        // Captured here so the tab windows see the caller's composition locals.
        val outerLocals = currentCompositionLocalContext
        // Read once at the call site and used for the window and body wrappers, while the drag
        // ghost uses each ghost's own layoutDirection.
        val parentLayoutDirection = LocalLayoutDirection.current
        with(scope.taoScope) {
            // Arguments are positional, so their order must follow the TaoTabWindows parameters.
            // The title bar slot takes its scope from rememberNucleusScope and, unlike the other
            // slots, is not passed outerLocals or the context menu flag here.
            TaoTabWindows(
                workspace,
                outerLocals,
                strip,
                { tabStrip -> titleBar(rememberNucleusScope(), tabStrip) },
                { ghost ->
                    bindNucleusContent(outerLocals, ghost.layoutDirection, nativeContextMenu) {
                        // The receiver given by bindNucleusContent is handed to the caller's
                        // lambda as its NucleusDecoratedWindowScope.
                        dragGhost(this, ghost)
                    }
                },
                { inner ->
                    bindNucleusContent(outerLocals, parentLayoutDirection, nativeContextMenu) {
                        windowWrapper(this, inner)
                    }
                },
                { body ->
                    bindNucleusContent(outerLocals, parentLayoutDirection, nativeContextMenu) {
                        windowBodyWrapper(this, body)
                    }
                },
                onLastWindowClosed,
            )
        }
    }

    @Composable
    fun TabDragGhostWindow(
        scope: TaoNucleusApplicationScope,
        workspace: TabWorkspace,
        nativeContextMenu: Boolean,
        content: @Composable (NucleusDecoratedWindowScope, TabDragGhost) -> Unit,
    ) {
        // Captured before entering the Tao scope so ghost content resolves the caller's
        // composition locals.
        val outerLocals = currentCompositionLocalContext
        with(scope.taoScope) {
            TaoTabDragGhostWindow(workspace, outerLocals) { ghost ->
                bindNucleusContent(outerLocals, ghost.layoutDirection, nativeContextMenu) {
                    content(this, ghost)
                }
            }
        }
    }

    @Composable
    fun Tab(
        scope: TaoNucleusApplicationScope,
        workspace: TabWorkspace,
        id: String,
        title: String,
        group: String?,
        content: @Composable TabScope.() -> Unit,
    ) {
        with(scope.taoScope) {
            // All arguments pass through unchanged, including a null group.
            TaoTab(workspace, id, title, group, content)
        }
    }
}
