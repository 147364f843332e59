package dev.obriria.application.spellcheck

import androidx.compose.foundation.ContextMenuItem

/**
 * The suggestions, then the add-to-dictionary item. The [separator], when given, parts them from
 * the other items: after them for [SpellcheckMenuPlacement.Top], before them for Bottom.
 */
internal fun spellcheckMenuSections(
    suggestionItems: List<ContextMenuItem>,
    addToDictionaryLabel: String,
    onAddToDictionary: () -> Unit,
    separator: ContextMenuItem?,
    placement: SpellcheckMenuPlacement,
): List<ContextMenuItem> {
    // The add-to-dictionary item always comes last, even when there are no suggestions.
    val items = suggestionItems + ContextMenuItem(addToDictionaryLabel, onAddToDictionary)
    return when {
        separator == null -> items
        // With suggestions a and b: Top gives a, b, add, separator; Bottom gives separator, a, b,
        // add.
        placement == SpellcheckMenuPlacement.Top -> items + separator
        else -> listOf(separator) + items
    }
}

/** The wait before checking [text] again: longer for longer text, at most a second. */
internal fun spellcheckRecomputeDelayMs(text: String): Long = minOf(100L + text.length / 10, 1_000L)
