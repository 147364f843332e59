/*
 * Holds the colour sets for the library-drawn flyout: one internal set, and a light and dark pair
 * chosen by the system theme each time linuxContextMenuTheme is composed.
 */
package dev.obriria.application.contextmenu

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Unlike the two private sets, this one is internal, so other files of the module can use it
 * directly; it has no dark counterpart here.
 */
internal val fluentMenuTheme = ContextMenuFlyoutColors(
    surface = Color(0xFFF9F9F9),
    text = Color(0xFF1B1B1B),
    textDisabled = Color(0xFF9E9E9E),
    hover = Color(0xFFE6E6E6),
    separator = Color(0xFFE0E0E0),
    border = Color(0xFFCCCCCC),
    chevron = Color(0xFF5F5F5F),
    shortcut = Color(0xFF6F6F6F),
)

private val linuxLightTheme = ContextMenuFlyoutColors(
    surface = Color(0xFFFFFFFF),
    text = Color(0xFF2E3436),
    textDisabled = Color(0xFF929595),
    hover = Color(0xFFDDE6F3),
    separator = Color(0xFFDCDCDC),
    border = Color(0xFFC0C0C0),
    chevron = Color(0xFF555753),
    shortcut = Color(0xFF777777),
)

/**
 * linuxContextMenuTheme picks this set when isSystemInDarkTheme is true.
 */
private val linuxDarkTheme = ContextMenuFlyoutColors(
    surface = Color(0xFF2D2D2D),
    text = Color(0xFFEEEEEC),
    textDisabled = Color(0xFF8A8A8A),
    hover = Color(0xFF3E4B5E),
    separator = Color(0xFF444444),
    border = Color(0xFF1B1B1B),
    chevron = Color(0xFFBBBBBB),
    shortcut = Color(0xFF9A9A9A),
)

/** The Linux menu colours, light or dark with the system. */
@Composable
internal fun linuxContextMenuTheme(): ContextMenuFlyoutColors =
    if (isSystemInDarkTheme()) linuxDarkTheme else linuxLightTheme
