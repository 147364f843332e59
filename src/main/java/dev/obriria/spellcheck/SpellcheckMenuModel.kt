package dev.obriria.spellcheck

/** What the context menu offers for a misspelled word. */
public class SpellcheckMenuModel(public val suggestions: List<String>, public val addToDictionaryLabel: String)

/** The menu model for [word], or null when it is blank or [session] finds it spelled right. */
public fun buildSpellcheckMenuModel(word: String, session: SpellcheckSession): SpellcheckMenuModel? {
    if (word.isBlank()) return null
    /**
     * Only the first misspelling counts; with none the word is spelled right and no menu is built.
     */
    val misspelling = session.misspellings(word).firstOrNull() ?: return null
    return SpellcheckMenuModel(misspelling.suggestions, "Add to Dictionary")
}
