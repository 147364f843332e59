/*
 * Asks SpellChecker.ensureSession for a session in the target locale and passes back its result,
 * which may be null.
 */
package dev.obriria.application.spellcheck

import dev.obriria.spellcheck.SpellChecker
import dev.obriria.spellcheck.SpellcheckSession
import java.util.Locale

private fun ensureAvailableSession(targetLocale: Locale): SpellcheckSession? {
    return SpellChecker.ensureSession(targetLocale)
}
