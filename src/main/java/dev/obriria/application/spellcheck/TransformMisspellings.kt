package dev.obriria.application.spellcheck

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// Waits for the recompute delay of the given text before passing it on.
private suspend fun FlowCollector<String>.transformMisspellings(value: String) {
    val recomputeDelayMs = spellcheckRecomputeDelayMs(value)
    // A zero or negative delay emits at once instead of suspending.
    if (recomputeDelayMs > 0) delay(recomputeDelayMs)
    emit(value)
}
