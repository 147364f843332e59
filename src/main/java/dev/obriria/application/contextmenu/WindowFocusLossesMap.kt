package dev.obriria.application.contextmenu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps every focus value to a unit signal. */
class WindowFocusLossesMap(private val source: Flow<Boolean>) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // Every value, true or false, becomes one Unit signal, so focus gains emit too.
        source.collect { collector.emit(Unit) }
    }
}
