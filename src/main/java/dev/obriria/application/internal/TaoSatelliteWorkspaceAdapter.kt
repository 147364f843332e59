/*
 * Forwards the Nucleus Satellite call to Tao's Satellite within the owner's Tao application scope.
 */
package dev.obriria.application.internal

import androidx.compose.runtime.Composable
import dev.obriria.application.TaoNucleusApplicationScope
import dev.obriria.application.contextmenu.NativeContextMenuProvider
import dev.obriria.application.emptyFloatingCaption
import dev.obriria.application.emptyHeader
import dev.obriria.window.ControlButtonsDirection
import dev.obriria.window.tao.DockSide
import dev.obriria.window.tao.SatellitePlacement
import dev.obriria.window.tao.SatelliteScope
import dev.obriria.window.tao.SatelliteWorkspace
import dev.obriria.window.tao.Satellite as TaoSatellite

/** Hands each satellite to Tao inside owner.taoScope. */
internal object TaoSatelliteWorkspaceAdapter {
    @Composable
    fun Satellite(
        owner: TaoNucleusApplicationScope,
        workspace: SatelliteWorkspace,
        id: String,
        title: String,
        initialPlacement: SatellitePlacement?,
        initiallyOpen: Boolean,
        dockSides: Set<DockSide>?,
        floatable: Boolean,
        reorderable: Boolean,
        resizable: Boolean,
        hideWhileOwnerFullscreenOrMaximized: Boolean,
        nativeContextMenu: Boolean,
        header: @Composable (SatelliteScope.() -> Unit)?,
        floatingCaption: @Composable (SatelliteScope.() -> Unit)?,
        controlButtonsDirection: ControlButtonsDirection?,
        content: @Composable SatelliteScope.() -> Unit,
    ) {
        // with puts the owner's Tao application scope in receiver position, which the TaoSatellite
        // call is made in.
        with(owner.taoScope) {
            // A null slot reaches Tao as the shared empty lambda, so the satellite draws nothing there.
            // Tao's stand-in takes none of the native window options.
            TaoSatellite(workspace, id, title, initialPlacement, initiallyOpen, header ?: emptyHeader, floatingCaption ?: emptyFloatingCaption) {
                // When nativeContextMenu is false, NativeContextMenuProvider composes the content
                // as it is, so its menus use whatever representation surrounds the satellite.
                NativeContextMenuProvider(enabled = nativeContextMenu) { content() }
            }
        }
    }
}
