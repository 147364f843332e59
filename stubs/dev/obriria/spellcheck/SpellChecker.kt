// Replacement for the operating system's spellchecker: hands the check on to LanguageTool with
// only its dictionary-based spelling rules enabled.
package dev.obriria.spellcheck

import java.util.Locale
import org.languagetool.JLanguageTool
import org.languagetool.Language
import org.languagetool.Languages
import org.languagetool.rules.spelling.SpellingCheckRule

/** A misspelled word: its place in the checked text and what could replace it. */
public class SpellcheckWord(public val start: Int, public val end: Int, public val suggestions: List<String>)

public class SpellcheckSession internal constructor(private val tool: JLanguageTool) {
    public fun misspellings(text: String): List<SpellcheckWord> =
        synchronized(tool) { tool.check(text) }.map { SpellcheckWord(it.fromPos, it.toPos, it.suggestedReplacements) }
}

public object SpellChecker {
    private val sessions = HashMap<Language, SpellcheckSession>()

    /** The session for [locale], or null when no dictionary for its language is at hand. */
    @Synchronized
    public fun ensureSession(locale: Locale): SpellcheckSession? {
        // LanguageTool falls back to another language for one it lacks; that is no session.
        val language = Languages.getLanguageForLocale(locale).takeIf { it.shortCode == locale.language } ?: return null
        return sessions.getOrPut(language) {
            val tool = JLanguageTool(language)
            tool.allRules.filter { it !is SpellingCheckRule }.forEach { tool.disableRule(it.id) }
            SpellcheckSession(tool)
        }
    }
}
