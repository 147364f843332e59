package dev.obriria.application.contextmenu

import androidx.compose.foundation.ContextMenuItem
import androidx.compose.runtime.staticCompositionLocalOf

/** Turns one of Compose's context menu items into the entry that the native menu shows. */
public fun interface ContextMenuItemInterpreter {
    /**
     * divider is the object that stands for a separator; implementations compare items against it.
     */
    public fun interpret(item: ContextMenuItem, divider: ContextMenuItem): ContextMenuEntry
}

/** The divider becomes a separator, a [NucleusContextMenuSubmenu] a submenu, any other item an item. */
public object DefaultContextMenuItemInterpreter : ContextMenuItemInterpreter {
    override fun interpret(item: ContextMenuItem, divider: ContextMenuItem): ContextMenuEntry = when {
        // Identity, not equality, so only that very object becomes a separator.
        item === divider -> ContextMenuEntry.Separator
        // Checked before the plain item case, since a submenu is also a ContextMenuItem; children
        // use the same divider at any depth.
        item is NucleusContextMenuSubmenu ->
            ContextMenuEntry.Submenu(item.label, item.items.map { interpret(it, divider) })
        else -> ContextMenuEntry.Item(item.label, item.onClick)
    }
}

/** A context menu item that opens [items] beside itself. */
public class NucleusContextMenuSubmenu(label: String, public val items: List<ContextMenuItem>) :
    ContextMenuItem(label, {})

/** The item that the native menu draws as a separator line. */
public object NucleusContextMenuDivider : ContextMenuItem("", {})

/** The divider item of the menus below; null means [NucleusContextMenuDivider]. */
public val LocalContextMenuDivider = staticCompositionLocalOf<ContextMenuItem?> { null }
