package dev.obriria.application.internal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import dev.obriria.application.NucleusDecoratedWindowScope
import dev.obriria.application.NucleusWindow
import dev.obriria.application.LocalNucleusWindow
import dev.obriria.application.ObserveSingleInstanceRestore
import dev.obriria.application.TaoNucleusWindow
import dev.obriria.application.contextmenu.NativeContextMenuProvider
import dev.obriria.window.LocalTitleBarInfo
import dev.obriria.window.tao.LocalTaoCompositionLocalContextBridge
import dev.obriria.window.tao.LocalTaoWindow
import dev.obriria.window.tao.TaoDecoratedWindowScope
import dev.obriria.window.tao.render.LocalTaoTextSelectionA11yPublisher
import dev.obriria.window.tao.render.TaoTextSelectionAccessibility

// Adapts a Tao decorated-window scope into the Nucleus API consumed by decorated
// window / TitleBar content rendered on the Tao backend.

/** Creates the Nucleus-facing decorated-window scope for a live Tao decorated window. */
@Composable
public fun TaoDecoratedWindowScope.rememberNucleusScope(): NucleusDecoratedWindowScope {
    val taoScope = this
    val decoratedState = remember(taoScope) {
        // derivedStateOf lets readers observe taoScope.state through one State object that the
        // binding can hold, instead of capturing a snapshot value.
        derivedStateOf { taoScope.state }
    }
    // Keyed only on the window, so the binding survives scope changes for the same window; a new
    // window gets a new binding.
    val binding: NucleusWindow = remember(taoScope.window) {
        TaoNucleusWindow(window = taoScope.window, decoratedState = decoratedState)
    }
    // Rebuilt when either the Tao scope or the binding changes, so callers never hold a scope
    // pairing a stale window.
    return remember(taoScope, binding) {
        TaoNucleusDecoratedWindowScope(taoScope, binding)
    }
}

/**
 * Binds outer composition locals, layout direction, single-instance restore and idle-GC
 * observation, and the native context menu host for a decorated Nucleus window scene.
 */
@Suppress("LocalCompositionAsCompositionLocal")
@Composable
public fun TaoDecoratedWindowScope.bindNucleusContent(
    outerLocals: CompositionLocalContext,
    parentLayoutDirection: LayoutDirection,
    nativeContextMenu: Boolean,
    content: @Composable NucleusDecoratedWindowScope.() -> Unit,
) {
    val nucleusScope = rememberNucleusScope()
    val nucleusWindow = nucleusScope.nucleusWindow

    ObserveSingleInstanceRestore(nucleusWindow)
    ObserveIdleGc(nucleusWindow)

    // Hands the outer CompositionLocalContext to the bridge after every successful recomposition.
    val bridge = LocalTaoCompositionLocalContextBridge.current
    // Keying on bridge and outerLocals keeps the same lambda until either changes, so the side
    // effect captures the current context without allocating each pass.
    val refreshOuterLocalContext: () -> Unit = remember(bridge, outerLocals) { {
        bridge?.invoke(outerLocals)
    } }
    // SideEffect runs only after a composition is applied, so the bridge never sees locals from a
    // recomposition that was discarded; a null bridge makes this a no-op.
    SideEffect(refreshOuterLocalContext)

    // Re-provide Tao's scene locals together with the Nucleus window to the inner content.
    val scenePublisher = LocalTaoTextSelectionA11yPublisher.current
    val sceneTaoWindow = LocalTaoWindow.current
    val sceneTitleBarInfo = LocalTitleBarInfo.current
    // Inside this provider these values override whatever the outer locals supplied, so the
    // scene's own publisher, window and title bar info win.
    CompositionLocalProvider(
        LocalLayoutDirection provides parentLayoutDirection,
        LocalTaoTextSelectionA11yPublisher provides scenePublisher,
        LocalNucleusWindow provides nucleusWindow,
        LocalTaoWindow provides sceneTaoWindow,
        LocalTitleBarInfo provides sceneTitleBarInfo,
    ) {
        // Wraps the content inside the publisher provider above, since it reads
        // LocalTaoTextSelectionA11yPublisher.
        TaoTextSelectionAccessibility {
            NativeContextMenuProvider(enabled = nativeContextMenu) {
                content(nucleusScope)
            }
        }
    }
}
