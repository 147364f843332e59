package dev.obriria.application.contextmenu

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

/** Invokes the current dismissal callback for every emitted focus loss. */
internal class DismissOnWindowFocusLossCollector<T>(
    private val currentOnDismiss: State<() -> Unit>,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Reading the state at emit time picks up the latest callback, even if it changed after
        // collection began.
        currentOnDismiss.value()
    }
}
