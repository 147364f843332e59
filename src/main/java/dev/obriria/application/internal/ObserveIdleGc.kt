package dev.obriria.application.internal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import dev.obriria.application.NucleusWindow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

/**
 * Ten seconds of inactivity before asking for a GC.
 */
internal const val IdleGcDelayMs = 10_000L

/** Asks the JVM for a GC once [window] has stayed inactive for [IdleGcDelayMs]. */
@Composable
internal fun ObserveIdleGc(window: NucleusWindow) {
    // Keyed on the window; a new window restarts the watch.
    LaunchedEffect(window) {
        // collectLatest drops the wait as soon as the window is active again.
        snapshotFlow { window.isActive }.collectLatest { active ->
            if (!active) {
                delay(IdleGcDelayMs)
                // A request the JVM may ignore; it is made once for each inactive spell.
                System.gc()
            }
        }
    }
}
