/*
 * Runs Nucleus dialog content inside a Tao decorated dialog: it derives a window state from the
 * Tao scope's active flag, wraps the Tao window with it as a NucleusWindow, builds the Nucleus
 * scope from both, and exposes the window and parent layout direction as composition locals.
 */
package dev.obriria.application.internal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import dev.obriria.application.LocalNucleusWindow
import dev.obriria.application.NucleusDecoratedDialogScope
import dev.obriria.application.NucleusWindow
import dev.obriria.application.TaoNucleusWindow
import dev.obriria.window.DecoratedWindowState
import dev.obriria.window.tao.LocalTaoCompositionLocalContextBridge
import dev.obriria.window.tao.TaoDecoratedDialogScope

@Composable
internal fun TaoDecoratedDialogScope.bindNucleusDialogContent(
    outerLocals: CompositionLocalContext,
    parentLayoutDirection: LayoutDirection,
    content: @Composable NucleusDecoratedDialogScope.() -> Unit,
) {
    val taoScope = this
    // Keyed on the scope, so the derived state is rebuilt only for a new Tao scope; readers
    // recompose only when isActive changes.
    val state = remember(taoScope) {
        derivedStateOf {
            DecoratedWindowState.of(isActive = taoScope.state.isActive)
        }
    }

    val nucleusWindow: NucleusWindow = remember(taoScope.window) {
        TaoNucleusWindow(taoScope.window, state)
    }
    val nucleusScope = remember(taoScope, nucleusWindow) {
        TaoNucleusDecoratedDialogScope(taoScope, nucleusWindow)
    }

    ObserveIdleGc(nucleusWindow)

    // Hand the outer composition locals to the Tao bridge, if one is installed.
    val bridge = LocalTaoCompositionLocalContextBridge.current
    // SideEffect runs after each applied composition, so the bridge gets outerLocals only once
    // this composition commits; with no bridge nothing happens.
    SideEffect { bridge?.invoke(outerLocals) }

    CompositionLocalProvider(
        LocalLayoutDirection provides parentLayoutDirection,
        LocalNucleusWindow provides nucleusWindow,
    ) {
        with(nucleusScope) { content() }
    }
}
