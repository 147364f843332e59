package dev.obriria.application.contextmenu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Forwards only the values where the window lost focus. */
class WindowFocusLossesFilter(private val source: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Only false values pass, so every emitted value is false; true values are dropped.
        source.collect { focused -> if (!focused) collector.emit(focused) }
    }
}
