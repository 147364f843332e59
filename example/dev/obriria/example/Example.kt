/*
 * Runs a demo application only as the first launch: SingleInstance.acquire returns false for any
 * later launch, which then leaves a restore request and exits. Inside nucleusApplication it keeps
 * one tab workspace, one satellite workspace and a dialog flag. It declares two tabs, hosts their
 * windows beside a satellite, and shows a dialog while the flag is set. The text tab pins the
 * satellites to its own window. Its context menu joins a reset item, a divider and, when a
 * spellcheck session exists, the spellcheck items for the current word.
 */
package dev.obriria.example

import androidx.compose.foundation.ContextMenuArea
import androidx.compose.foundation.ContextMenuItem
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import dev.obriria.application.DecoratedDialog
import dev.obriria.application.LocalNucleusWindow
import dev.obriria.application.Satellite
import dev.obriria.application.SingleInstance
import dev.obriria.application.Tab
import dev.obriria.application.TabWindows
import dev.obriria.application.contextmenu.NucleusContextMenuDivider
import dev.obriria.application.nucleusApplication
import dev.obriria.application.pinTo
import dev.obriria.application.spellcheck.NucleusSpellcheckInstaller
import dev.obriria.spellcheck.SpellChecker
import dev.obriria.window.ExperimentalNucleusApi
import dev.obriria.window.tao.SatelliteWorkspace
import dev.obriria.window.tao.TabWorkspace
import java.util.Locale

// The library's example: two tabs, a satellite pinned to their window, a context menu with
// spellcheck items, a decorated dialog, and one instance at a time.
@OptIn(ExperimentalNucleusApi::class)
fun main() {
    // A later launch brings the first one forward and ends here.
    if (!SingleInstance.acquire("dev.obriria.example")) return
    // nucleusApplication composes this block in a NucleusApplicationScope, so Tab, TabWindows,
    // Satellite and DecoratedDialog resolve here as extensions of that scope.
    nucleusApplication {
        // Without remember, every recomposition would build new workspaces, and the tabs and
        // satellite would register in a different object each time.
        val tabs = remember { TabWorkspace() }
        val satellites = remember { SatelliteWorkspace() }
        // Only this flag decides whether the dialog is composed: the Dialog tab sets it and the
        // dialog's close request clears it.
        var dialogOpen by remember { mutableStateOf(false) }
        Tab(tabs, "text", "Text") {
            val window = LocalNucleusWindow.current
            // SideEffect runs after every successful recomposition of this tab, so the satellites
            // are pinned again to whichever window this tab is composed in.
            SideEffect { satellites.pinTo(window) }
            var word by remember { mutableStateOf("wrod") }
            // ensureSession can give null; the menu then holds only Reset and the divider, because
            // session?.let yields null and orEmpty adds nothing.
            val session = remember { SpellChecker.ensureSession(Locale.US) }
            // The items lambda runs when the menu opens, so the spellcheck items are built for the
            // word as it is at that moment.
            ContextMenuArea({
                // The divider is matched by identity in DefaultContextMenuItemInterpreter and
                // becomes a separator line.
                listOf(ContextMenuItem("Reset") { word = "wrod" }, NucleusContextMenuDivider) +
                    session?.let { NucleusSpellcheckInstaller.menuItems(word, it, { word = it }, {}) }.orEmpty()
            }) {
                // Reading word here recomposes the text whenever Reset or a chosen suggestion
                // assigns it.
                BasicText("Right-click this $word.", Modifier.padding(16.dp))
            }
        }
        Tab(tabs, "dialog", "Dialog") {
            // Modifier order sets the areas: the 16dp padding lies outside the border, and the
            // border and the click target both include the inner 8dp padding.
            BasicText("Open dialog", Modifier.padding(16.dp).border(1.dp, Color.Gray).clickable { dialogOpen = true }.padding(8.dp))
        }
        Column {
            TabWindows(tabs)
            // This satellite is added to the same workspace that the text tab pins to its window.
            Satellite(satellites, "notes", "Notes") { BasicText("A satellite pinned to the tab window.", Modifier.padding(16.dp)) }
        }
        if (dialogOpen) {
            // Clearing the flag from the close request removes the dialog from composition;
            // nothing else closes it.
            DecoratedDialog({ dialogOpen = false }) { BasicText("A decorated dialog; Escape closes it.") }
        }
    }
}
