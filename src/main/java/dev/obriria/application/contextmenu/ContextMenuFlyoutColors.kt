/*
 * Holds the colors a context-menu flyout draws with, including separate enabled and disabled text
 * colors.
 */
package dev.obriria.application.contextmenu

import androidx.compose.ui.graphics.Color

public class ContextMenuFlyoutColors(
    public val surface: Color,
    public val text: Color,
    public val textDisabled: Color,
    public val hover: Color,
    public val separator: Color,
    public val border: Color,
    public val chevron: Color,
    public val shortcut: Color,
)
