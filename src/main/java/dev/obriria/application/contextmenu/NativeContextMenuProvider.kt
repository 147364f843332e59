package dev.obriria.application.contextmenu

import androidx.compose.foundation.LocalContextMenuRepresentation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/** When [enabled], the context menus in [content] are shown by [NativeContextMenuRepresentation]. */
@Composable
public fun NativeContextMenuProvider(enabled: Boolean, content: @Composable () -> Unit) {
    // When disabled, whatever representation an outer provider set stays in force.
    if (enabled) {
        CompositionLocalProvider(LocalContextMenuRepresentation provides NativeContextMenuRepresentation, content)
    } else {
        content()
    }
}
