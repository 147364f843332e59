package dev.obriria.application.contextmenu

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Returns a copy in which separators sit only between entries: leading, repeated and trailing ones
 * are dropped, recursively inside submenus. Example: [Sep, A, Sep, Sep, B, Sep] becomes [A, Sep,
 * B].
 */
public fun List<ContextMenuEntry>.withNormalizedSeparators(): List<ContextMenuEntry> {
    val result = mutableListOf<ContextMenuEntry>()
    for (entry in this@withNormalizedSeparators) {
        when (entry) {
            is ContextMenuEntry.Separator -> {
                when (result.lastOrNull()) {
                    is ContextMenuEntry.Item, is ContextMenuEntry.Submenu -> {
                        result.add(entry)
                    }
                    else -> { /* drop: leading or repeated */ }
                }
            }
            is ContextMenuEntry.Submenu -> {
                // A submenu is rebuilt so its own items get the same normalization.
                result.add(
                    ContextMenuEntry.Submenu(
                        label = entry.label,
                        items = entry.items.withNormalizedSeparators(),
                    ),
                )
            }
            is ContextMenuEntry.Item -> result.add(entry)
        }
    }
    // A loop is needed because the last kept entry may be a separator.
    while (result.lastOrNull() is ContextMenuEntry.Separator) {
        result.removeAt(result.lastIndex)
    }
    return result
}

internal val LocalContextMenuItemInterpreter =
    staticCompositionLocalOf<ContextMenuItemInterpreter> { DefaultContextMenuItemInterpreter }
