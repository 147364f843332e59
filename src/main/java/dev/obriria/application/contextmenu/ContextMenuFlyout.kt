/*
 * Draws the library's own context menu as a focusable popup at the centre of the clicked
 * rectangle. It shows one row per entry, a thin line for each separator and a nested popup that a
 * submenu row opens on hover. ContextMenuFlyout closes the menu in three ways: on window focus
 * loss, on a dismiss request from a click outside, and on Escape. The single close lambda is
 * passed down through every nested panel, so clicking an item at any depth runs its action and
 * then closes the whole menu. Each submenu row keeps its own open state.
 */
package dev.obriria.application.contextmenu

import androidx.compose.foundation.ContextMenuState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.window.rememberPopupPositionProviderAtPosition
import kotlinx.coroutines.delay

// Moving from a submenu row to its flyout leaves both for a moment; this wait bridges it.
private const val SubmenuCloseDelayMs = 200L

/**
 * The menu drawn by the library at the click position of [status]. An item runs its action and
 * closes the menu; Escape, a click outside and the window losing focus close it too.
 */
@Composable
internal fun ContextMenuFlyout(
    status: ContextMenuState.Status.Open,
    entries: List<ContextMenuEntry>,
    colors: ContextMenuFlyoutColors,
    close: () -> Unit,
) {
    // The effect is keyed on this object, so a different LocalWindowInfo restarts the focus watch
    // against the new one.
    val windowInfo = LocalWindowInfo.current
    // The long-running effect reads close through this state, so a new close lambda from the
    // caller takes effect without restarting the watch.
    val currentClose = rememberUpdatedState(close)
    LaunchedEffect(windowInfo) {
        // snapshotFlow emits isWindowFocused again each time it changes; the test
        // losingWindowFocusClosesTheMenu shows that a change to false closes the menu through
        // currentClose.
        WindowFocusLossesMap(WindowFocusLossesFilter(snapshotFlow { windowInfo.isWindowFocused }))
            .collect(DismissOnWindowFocusLossCollector<Unit>(currentClose))
    }
    // The popup is focusable so that it receives key events; onKeyEvent consumes only Escape and
    // lets every other key through unhandled.
    Popup(
        popupPositionProvider = rememberPopupPositionProviderAtPosition(status.rect.center),
        onDismissRequest = close,
        properties = PopupProperties(focusable = true),
        onKeyEvent = { (it.key == Key.Escape).also { escape -> if (escape) close() } },
    ) {
        FlyoutPanel(entries, colors, close)
    }
}

@Composable
private fun FlyoutPanel(
    entries: List<ContextMenuEntry>,
    colors: ContextMenuFlyoutColors,
    close: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Width IntrinsicSize.Max makes the column as wide as its widest row, so fillMaxWidth rows and
    // separators all share that width. The 4dp vertical padding lies inside the background and
    // border.
    Column(modifier.width(IntrinsicSize.Max).background(colors.surface).border(1.dp, colors.border).padding(vertical = 4.dp)) {
        for (entry in entries) {
            when (entry) {
                is ContextMenuEntry.Item -> FlyoutRow(entry.label, colors, remember { MutableInteractionSource() }) {
                    // The action runs before close, so it still runs while the menu is composed.
                    entry.action()
                    close()
                }
                // Each separator takes 4dp + 1dp + 4dp = 9dp of height, which is the gap the test
                // measures between two row nodes.
                ContextMenuEntry.Separator ->
                    Box(Modifier.padding(vertical = 4.dp).fillMaxWidth().height(1.dp).background(colors.separator))
                is ContextMenuEntry.Submenu -> FlyoutSubmenuRow(entry, colors, close)
            }
        }
    }
}

/**
 * The caller owns the interaction source, so a submenu row can read the same hover state that
 * colours the row.
 */
@Composable
private fun FlyoutRow(
    label: String,
    colors: ContextMenuFlyoutColors,
    source: MutableInteractionSource,
    chevron: String = "",
    onClick: () -> Unit,
) {
    val hovered by source.collectIsHoveredAsState()
    // Indication is null, so the hover background is the only feedback. Because the padding comes
    // after clickable, the padded area is part of the click target.
    Row(Modifier.fillMaxWidth().background(if (hovered) colors.hover else Color.Transparent).clickable(source, null, onClick = onClick).padding(12.dp, 4.dp)) {
        // weight(1f) pushes the chevron to the right edge of the shared column width; plain rows
        // pass an empty chevron.
        BasicText(label, Modifier.weight(1f).padding(end = 16.dp), style = TextStyle(colors.text))
        BasicText(chevron, style = TextStyle(colors.chevron))
    }
}

/** A row that opens its submenu beside itself while the pointer is on the row or the submenu. */
@Composable
private fun FlyoutSubmenuRow(entry: ContextMenuEntry.Submenu, colors: ContextMenuFlyoutColors, close: () -> Unit) {
    val rowSource = remember { MutableInteractionSource() }
    val rowHovered by rowSource.collectIsHoveredAsState()
    // This is kept as a MutableState object so that it can be handed to FlyoutSubmenuHoverSync
    // along with the flyout's own hover state.
    val flyoutHovered = remember { mutableStateOf(false) }
    var open by remember { mutableStateOf(false) }
    // A change to either key restarts the effect and cancels a pending delay, so opening is
    // immediate and closing waits. Example: at t=0 the pointer leaves the row and a 200ms wait
    // starts; at t=50 it enters the flyout, which restarts the effect, so open stays true.
    LaunchedEffect(rowHovered, flyoutHovered.value) {
        val hovered = rowHovered || flyoutHovered.value
        if (!hovered) delay(SubmenuCloseDelayMs)
        open = hovered
    }
    Box {
        // Clicking the submenu row does nothing; only hover opens it.
        FlyoutRow(entry.label, colors, rowSource, "›") {}
        if (open) {
            Popup(BesideAnchor) {
                val flyoutSource = remember { MutableInteractionSource() }
                FlyoutSubmenuHoverSync(flyoutSource.collectIsHoveredAsState(), flyoutHovered)
                // The hoverable modifier on the whole panel feeds flyoutSource, so a pointer
                // anywhere in the submenu keeps it open.
                FlyoutPanel(entry.items, colors, close, Modifier.hoverable(flyoutSource))
            }
        }
    }
}

/**
 * Puts the submenu's top-left corner at the anchor's top-right corner: a row spanning x 10..150 at
 * y 40 gives (150, 40). Window size and layout direction are ignored, so the submenu never flips.
 */
private object BesideAnchor : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset = IntOffset(anchorBounds.right, anchorBounds.top)
}
