/*
 * Renders an open Compose context menu by turning the items into menu entries, using the
 * interpreter and divider from composition locals, and then handing them to a platform-specific
 * presenter. Windows and Linux draw a themed flyout inside native popup layers and pass it the
 * close callback. macOS and other platforms set the state to Closed themselves.
 */
package dev.obriria.application.contextmenu

import androidx.compose.foundation.ContextMenuItem
import androidx.compose.foundation.ContextMenuRepresentation
import androidx.compose.foundation.ContextMenuState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import dev.obriria.core.runtime.Platform
import dev.obriria.menu.macos.popUpNativeMenu
import dev.obriria.window.tao.NativePopupLayers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows Compose context menu requests with the menu style for the current OS.
 */
public object NativeContextMenuRepresentation : ContextMenuRepresentation {
    @Composable
    override fun Representation(state: ContextMenuState, items: () -> List<ContextMenuItem>) {
        val status = state.status
        // Entries are built only while a menu is requested.
        if (status !is ContextMenuState.Status.Open) return

        val interpreter = LocalContextMenuItemInterpreter.current
        val divider = LocalContextMenuDivider.current ?: NucleusContextMenuDivider
        val menuEntries = items().map { interpreter.interpret(it, divider) }.withNormalizedSeparators()
        // Remembered per state, so recompositions reuse one closure.
        val close = remember(state) { { state.status = ContextMenuState.Status.Closed } }

        if (menuEntries.isEmpty()) {
            // Closing from an effect avoids writing state during composition; otherwise the status
            // would stay Open with nothing shown.
            LaunchedEffect(status) { close() }
            return
        }

        when (Platform.current) {
            Platform.Windows -> NativePopupLayers {
                ContextMenuFlyout(status, menuEntries, fluentMenuTheme, close)
            }
            Platform.Linux -> NativePopupLayers {
                ContextMenuFlyout(status, menuEntries, linuxContextMenuTheme(), close)
            }
            Platform.MacOS -> {
                val macMenuEntries = menuEntries.map { it.toMacPopupItem() }
                // The effect is keyed on status, so each new Open status starts a fresh popup, and
                // close runs only after the blocking call returns.
                LaunchedEffect(status) {
                    // The native popup runs until the user dismisses it
                    withContext(Dispatchers.IO) { popUpNativeMenu(macMenuEntries) }
                    close()
                }
            }
            else -> LaunchedEffect(status) {
                close()
            }
        }
    }
}
