/*
 * Checks the context-menu items that NucleusSpellcheckInstaller.menuItems builds for one word
 * against a shared US-English session. The tests cover suggestion and Add to Dictionary callbacks,
 * where the separator goes for each placement, the empty result for a correct word, and a null
 * session for German.
 */
package dev.obriria.application

import androidx.compose.foundation.ContextMenuItem
import dev.obriria.application.contextmenu.NucleusContextMenuDivider
import dev.obriria.application.spellcheck.NucleusSpellcheckInstaller
import dev.obriria.application.spellcheck.SpellcheckMenuPlacement
import dev.obriria.spellcheck.SpellChecker
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SpellcheckTest {
    /**
     * The `!!` makes every test in this class fail at construction if no US-English session can be
     * made.
     */
    private val session = SpellChecker.ensureSession(Locale.US)!!

    /**
     * The defaults are no separator, Bottom placement and callbacks that do nothing, so each test
     * sets only what it checks.
     */
    private fun items(word: String, separator: ContextMenuItem? = null, placement: SpellcheckMenuPlacement = SpellcheckMenuPlacement.Bottom, onSuggestion: (String) -> Unit = {}, onAdd: () -> Unit = {}) =
        NucleusSpellcheckInstaller.menuItems(word, session, onSuggestion, onAdd, separator, placement)

    @Test
    fun aMisspelledWordGivesSuggestionsThenAddToDictionary() {
        var picked: String? = null
        var added = false
        val items = items("wrod", onSuggestion = { picked = it }, onAdd = { added = true })
        // The last item is left out of this search because the next check expects it to be Add to
        // Dictionary.
        assertTrue(items.dropLast(1).any { it.label == "word" })
        assertEquals("Add to Dictionary", items.last().label)
        // Clicking a suggestion item should pass that item's own label to onSuggestion.
        items[1].onClick()
        assertEquals(items[1].label, picked)
        items.last().onClick()
        assertTrue(added)
    }

    @Test
    fun theSeparatorGoesAfterForTopAndBeforeForBottom() {
        val divider = NucleusContextMenuDivider
        // With Top placement the separator closes the list, and with Bottom placement it opens it.
        assertSame(divider, items("wrod", divider, SpellcheckMenuPlacement.Top).last())
        assertSame(divider, items("wrod", divider, SpellcheckMenuPlacement.Bottom).first())
    }

    @Test
    fun aWordSpelledRightGivesNoItems() {
        assertEquals(emptyList<ContextMenuItem>(), items("word"))
    }

    @Test
    fun aLanguageThatCannotBeCheckedGivesNoSession() {
        assertNull(SpellChecker.ensureSession(Locale.GERMAN))
    }
}
