/*
 * Models context-menu rows as a sealed tree of actions, separators and nested submenus, which
 * converts recursively into macOS popup items. withNormalizedSeparators cleans separator placement
 * at every level of the tree. A composition local supplies the item interpreter, defaulting to
 * DefaultContextMenuItemInterpreter.
 */
package dev.obriria.application.contextmenu

import androidx.compose.runtime.staticCompositionLocalOf
import dev.obriria.menu.macos.MacPopupItem

/** One row of a context menu as the native menu shows it. */
public sealed interface ContextMenuEntry {
    public class Item(public val label: String, public val action: () -> Unit) : ContextMenuEntry
    public object Separator : ContextMenuEntry
    public class Submenu(public val label: String, public val items: List<ContextMenuEntry>) : ContextMenuEntry
}

/** This entry as an item of the macOS popup menu. */
internal fun ContextMenuEntry.toMacPopupItem(): MacPopupItem = when (this) {
    is ContextMenuEntry.Item -> MacPopupItem.Action(label, action)
    ContextMenuEntry.Separator -> MacPopupItem.Separator
    is ContextMenuEntry.Submenu -> MacPopupItem.Submenu(label, items.map { it.toMacPopupItem() })
}

/**
 * Builds a new list that keeps a separator only directly after an item or submenu, so leading and
 * repeated separators drop. For example, [Sep, A, Sep, Sep, B, Sep] becomes [A, Sep, B].
 */
public fun List<ContextMenuEntry>.withNormalizedSeparators(): List<ContextMenuEntry> {
    val result = mutableListOf<ContextMenuEntry>()
    for (entry in this) {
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
                // Submenus are rebuilt so their nested items are normalized too; a submenu left
                // empty is still kept.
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
    // A trailing separator can't be detected while scanning, so it is removed here; repeats never
    // get added, so this removes at most one.
    while (result.lastOrNull() is ContextMenuEntry.Separator) {
        result.removeAt(result.lastIndex)
    }
    return result
}

/**
 * Being static, a new provided value recomposes the whole subtree under the provider.
 */
internal val LocalContextMenuItemInterpreter =
    staticCompositionLocalOf<ContextMenuItemInterpreter> { DefaultContextMenuItemInterpreter }
