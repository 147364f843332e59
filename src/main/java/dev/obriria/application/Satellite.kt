/*
 * Provides composable entry points that host one satellite of a SatelliteWorkspace under an
 * application scope, plus a helper that pins a workspace to a window. The top-level Satellite
 * reads the ambient scope from LocalNucleusApplicationScope and forwards every argument unchanged
 * to the extension form. That form picks the backend by the scope's runtime type and hands off to
 * TaoSatelliteWorkspaceAdapter. The two overloads share identical defaults except the header
 * default, where one uses defaultHeader and the other localDefaultHeader, so a change to a
 * parameter must be made in both signatures and both call sites.
 */
package dev.obriria.application

import androidx.compose.runtime.Composable
import dev.obriria.application.internal.TaoSatelliteWorkspaceAdapter
import dev.obriria.window.ControlButtonsDirection
import dev.obriria.window.ExperimentalNucleusApi
import dev.obriria.window.tao.DockSide
import dev.obriria.window.tao.SatelliteFloatingCaption
import dev.obriria.window.tao.SatellitePlacement
import dev.obriria.window.tao.SatelliteScope
import dev.obriria.window.tao.SatelliteWorkspace

/**
 * Hosts the satellite [id] of [workspace] in this application scope.
 *
 * Placement is either [SatellitePlacement.Floating] (the default) or [SatellitePlacement.Docked].
 */
@ExperimentalNucleusApi
@Composable
public fun NucleusApplicationScope.Satellite(
    workspace: SatelliteWorkspace,
    id: String,
    title: String,
    initialPlacement: SatellitePlacement? = SatellitePlacement.Floating(),
    initiallyOpen: Boolean = true,
    dockSides: Set<DockSide>? = DockSide.entries.toSet(),
    floatable: Boolean = true,
    reorderable: Boolean = true,
    resizable: Boolean = true,
    hideWhileOwnerFullscreenOrMaximized: Boolean = true,
    nativeContextMenu: Boolean = true,
    header: @Composable (SatelliteScope.() -> Unit)? = defaultHeader,
    floatingCaption: @Composable (SatelliteScope.() -> Unit)? = { SatelliteFloatingCaption() },
    controlButtonsDirection: ControlButtonsDirection? = ControlButtonsDirection.Auto,
    content: @Composable SatelliteScope.() -> Unit,
) {
    // Only a TaoNucleusApplicationScope receiver is routed to the adapter. The receiver is passed
    // as owner, and every other parameter is passed through as given. For any other scope type,
    // this when statement matches no branch and the call composes nothing, so a new scope
    // implementation needs its own branch here to show satellites.
    when (this) {
        is TaoNucleusApplicationScope -> TaoSatelliteWorkspaceAdapter.Satellite(
            owner = this,
            workspace = workspace,
            id = id,
            title = title,
            initialPlacement = initialPlacement,
            initiallyOpen = initiallyOpen,
            dockSides = dockSides,
            floatable = floatable,
            reorderable = reorderable,
            resizable = resizable,
            hideWhileOwnerFullscreenOrMaximized = hideWhileOwnerFullscreenOrMaximized,
            nativeContextMenu = nativeContextMenu,
            header = header,
            floatingCaption = floatingCaption,
            controlButtonsDirection = controlButtonsDirection,
            content = content,
        )
    }
}

/**
 * Hosts the satellite [id] of [workspace] in the application scope taken from
 * [LocalNucleusApplicationScope].
 */
@ExperimentalNucleusApi
@Composable
public fun Satellite(
    workspace: SatelliteWorkspace,
    id: String,
    title: String,
    initialPlacement: SatellitePlacement? = SatellitePlacement.Floating(),
    initiallyOpen: Boolean = true,
    dockSides: Set<DockSide>? = DockSide.entries.toSet(),
    floatable: Boolean = true,
    reorderable: Boolean = true,
    resizable: Boolean = true,
    hideWhileOwnerFullscreenOrMaximized: Boolean = true,
    nativeContextMenu: Boolean = true,
    header: @Composable (SatelliteScope.() -> Unit)? = localDefaultHeader,
    floatingCaption: @Composable (SatelliteScope.() -> Unit)? = { SatelliteFloatingCaption() },
    controlButtonsDirection: ControlButtonsDirection? = ControlButtonsDirection.Auto,
    content: @Composable SatelliteScope.() -> Unit,
): Unit = LocalNucleusApplicationScope.current.Satellite(
    workspace = workspace,
    id = id,
    title = title,
    initialPlacement = initialPlacement,
    initiallyOpen = initiallyOpen,
    dockSides = dockSides,
    floatable = floatable,
    reorderable = reorderable,
    resizable = resizable,
    hideWhileOwnerFullscreenOrMaximized = hideWhileOwnerFullscreenOrMaximized,
    nativeContextMenu = nativeContextMenu,
    header = header,
    floatingCaption = floatingCaption,
    controlButtonsDirection = controlButtonsDirection,
    content = content,
)

/** Pins this workspace to the native Tao window behind [window]; passes null when there is none. */
@ExperimentalNucleusApi
public fun SatelliteWorkspace.pinTo(window: NucleusWindow?) {
    // The two safe calls yield null when window is null and also when its unsafe member is null.
    // In either case, that null is handed to the member pinTo overload that takes the Tao window.
    pinTo(window?.unsafe?.taoWindow)
}
