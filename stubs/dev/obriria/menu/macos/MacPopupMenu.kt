// Stand-in for the native macOS popup menu, which cannot be shown here: popUpNativeMenu returns at
// once, as a menu that the user dismissed does.
package dev.obriria.menu.macos

public sealed interface MacPopupItem {
    public class Action(public val title: String, public val onClick: () -> Unit) : MacPopupItem
    public object Separator : MacPopupItem
    public class Submenu(public val title: String, public val items: List<MacPopupItem>) : MacPopupItem
}

public fun popUpNativeMenu(items: List<MacPopupItem>) {}
