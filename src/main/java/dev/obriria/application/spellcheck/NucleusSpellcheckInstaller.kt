/*
 * Turns a word's spellcheck menu model into context menu items, one per suggestion, and has
 * spellcheckMenuSections lay them out with the add-to-dictionary entry, optional separator and
 * chosen placement.
 */
package dev.obriria.application.spellcheck

import androidx.compose.foundation.ContextMenuItem
import dev.obriria.spellcheck.SpellcheckSession
import dev.obriria.spellcheck.buildSpellcheckMenuModel

object NucleusSpellcheckInstaller {

    fun menuItems(
        word: String,
        session: SpellcheckSession,
        onSuggestion: (String) -> Unit,
        onAddToDictionary: () -> Unit,
        separator: ContextMenuItem? = null,
        menuPlacement: SpellcheckMenuPlacement = SpellcheckMenuPlacement.Bottom,
    ): List<ContextMenuItem> {
        // With no model for the word, the menu gets no spellcheck items at all.
        val model = buildSpellcheckMenuModel(word, session) ?: return emptyList()
        val suggestionItems = model.suggestions.map { suggestion ->
            ContextMenuItem(suggestion) { onSuggestion(suggestion) }
        }
        return spellcheckMenuSections(
            suggestionItems,
            model.addToDictionaryLabel,
            onAddToDictionary,
            separator,
            menuPlacement,
        )
    }
}
