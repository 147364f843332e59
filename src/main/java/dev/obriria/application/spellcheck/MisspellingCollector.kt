/*
 * Turns each emitted text into its list of misspelled words and writes that list into a Compose
 * state, replacing the previous list.
 */
package dev.obriria.application.spellcheck

import androidx.compose.runtime.MutableState
import dev.obriria.spellcheck.SpellcheckSession
import dev.obriria.spellcheck.SpellcheckWord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

private class MisspellingCollector(
    private val rangesState: MutableState<List<SpellcheckWord>>,
    private val session: SpellcheckSession,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Empty text skips the session and clears the list.
        val result = if (value.isEmpty()) {
            emptyList<SpellcheckWord>()
        } else {
            // The check runs on Dispatchers.Default rather than the collecting coroutine's
            // dispatcher.
            withContext(Dispatchers.Default) { session.misspellings(value) }
        }
        rangesState.value = result
    }
}
