/*
 * Tests the context menu in two ways. The UI tests render a ContextMenuArea under
 * NativeContextMenuProvider with a fake WindowInfo whose focus the test can flip, open the menu
 * with a right-click, and check separator collapsing, click-then-close, hover submenus, that an
 * empty list stays closed, and that focus loss closes the menu. A plain test checks
 * withNormalizedSeparators on a nested entry list.
 */
package dev.obriria.application

import androidx.compose.foundation.ContextMenuArea
import androidx.compose.foundation.ContextMenuItem
import androidx.compose.foundation.ContextMenuState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.test.rightClick
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.unit.dp
import dev.obriria.application.contextmenu.ContextMenuEntry
import dev.obriria.application.contextmenu.NativeContextMenuProvider
import dev.obriria.application.contextmenu.NucleusContextMenuDivider
import dev.obriria.application.contextmenu.NucleusContextMenuSubmenu
import dev.obriria.application.contextmenu.withNormalizedSeparators
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class ContextMenuTest {
    /**
     * Focus is snapshot state, so setting it to false reaches the flyout's snapshotFlow and
     * triggers the dismissal.
     */
    private val focused = mutableStateOf(true)
    private val windowInfo = object : WindowInfo {
        override val isWindowFocused get() = focused.value
    }

    /**
     * setContent runs once per test, so each test opens exactly one menu. Tests that need to read
     * the menu status pass their own state.
     */
    private fun ComposeUiTest.openMenu(state: ContextMenuState = ContextMenuState(), items: () -> List<ContextMenuItem>) {
        setContent {
            CompositionLocalProvider(LocalWindowInfo provides windowInfo) {
                NativeContextMenuProvider(enabled = true) {
                    ContextMenuArea(items, state) { Box(Modifier.size(200.dp).testTag("area")) }
                }
            }
        }
        onNodeWithTag("area").performMouseInput { rightClick() }
    }

    @Test
    fun rightClickShowsCollapsedItemsAndAClickRunsOneAndCloses() = runComposeUiTest {
        var copied = false
        val d = NucleusContextMenuDivider
        // The list has leading, doubled and trailing dividers around two items; only one separator
        // should remain, between Copy and Paste.
        openMenu { listOf(d, ContextMenuItem("Copy") { copied = true }, d, d, ContextMenuItem("Paste") {}, d) }
        // One separator line, not two, lies between the rows.
        val gap = onNodeWithText("Paste").getBoundsInRoot().top - onNodeWithText("Copy").getBoundsInRoot().bottom
        // The row nodes' bounds already include their own 4dp padding, so the gap left is the
        // separator alone: 4dp + 1dp + 4dp.
        assertEquals(9.dp, gap)
        onNodeWithText("Copy").performClick()
        assertTrue(copied)
        // Paste disappearing shows that close followed the Copy action.
        onNodeWithText("Paste").assertDoesNotExist()
    }

    @Test
    fun hoveringASubmenuOpensItAndItsItemRuns() = runComposeUiTest {
        var ran = false
        openMenu { listOf(NucleusContextMenuSubmenu("More", listOf(ContextMenuItem("Deeper") { ran = true }))) }
        // The submenu items are not composed until the row is hovered.
        onNodeWithText("Deeper").assertDoesNotExist()
        // Hovering opens the submenu with no delay, so the click on the next line finds Deeper at
        // once.
        onNodeWithText("More").performMouseInput { moveTo(center) }
        onNodeWithText("Deeper").performClick()
        assertTrue(ran)
        // The parent menu is gone too, because the submenu shares the top-level close.
        onNodeWithText("More").assertDoesNotExist()
    }

    @Test
    fun anEmptyMenuStaysClosed() = runComposeUiTest {
        val state = ContextMenuState()
        openMenu(state) { emptyList() }
        waitForIdle()
        // After a right-click, an empty item list leaves the status Closed.
        assertTrue(state.status is ContextMenuState.Status.Closed)
    }

    @Test
    fun losingWindowFocusClosesTheMenu() = runComposeUiTest {
        openMenu { listOf(ContextMenuItem("Copy") {}) }
        onNodeWithText("Copy").assertExists()
        focused.value = false
        onNodeWithText("Copy").assertDoesNotExist()
    }

    @Test
    fun separatorsAreNormalizedInsideSubmenusToo() {
        val sep = ContextMenuEntry.Separator
        fun item(label: String) = ContextMenuEntry.Item(label) {}
        // Both levels have a leading separator, a doubled separator between items and a trailing
        // separator.
        val entries = listOf(sep, ContextMenuEntry.Submenu("Sub", listOf(sep, item("X"), sep, sep, item("Y"), sep)), sep, sep, item("A"), sep)
        // Writes an item as its label, a separator as "-" and a submenu as its label followed by
        // its items in brackets.
        fun describe(list: List<ContextMenuEntry>): String = list.joinToString(",") {
            when (it) {
                is ContextMenuEntry.Item -> it.label
                is ContextMenuEntry.Submenu -> "${it.label}[${describe(it.items)}]"
                ContextMenuEntry.Separator -> "-"
            }
        }
        // At both levels the leading and trailing separators are dropped and doubled ones merge
        // into one.
        assertEquals("Sub[X,-,Y],-,A", describe(entries.withNormalizedSeparators()))
    }
}
