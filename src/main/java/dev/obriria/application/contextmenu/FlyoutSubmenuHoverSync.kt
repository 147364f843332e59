package dev.obriria.application.contextmenu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Copies the hovered state of the submenu flyout into [flyoutHovered].
 */
@Composable
internal fun FlyoutSubmenuHoverSync(hoveringFlyout: State<Boolean>, flyoutHovered: MutableState<Boolean>) {
    // Keying on the hovered value restarts the effect on each change, so the copy runs once per
    // transition rather than on every recomposition.
    LaunchedEffect(hoveringFlyout.value) {
        flyoutHovered.value = hoveringFlyout.value
    }
}
