package dev.obriria.application

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import dev.obriria.window.tao.TaoApplicationScope
import dev.obriria.window.tao.taoApplication

/** The scope in which a Nucleus application declares its windows. */
public interface NucleusApplicationScope

/** A Nucleus application running on the Tao backend. */
public class TaoNucleusApplicationScope(public val taoScope: TaoApplicationScope) : NucleusApplicationScope

/**
 * Static, since it is set once per application; reading it outside nucleusApplication fails at
 * once with this message.
 */
public val LocalNucleusApplicationScope = staticCompositionLocalOf<NucleusApplicationScope> {
    error("No NucleusApplicationScope: call this inside nucleusApplication")
}

/** Runs the application on the Tao backend and composes [content] in it. */
public fun nucleusApplication(content: @Composable NucleusApplicationScope.() -> Unit): Unit =
    taoApplication { NucleusApplication(this, content) }

/** The composable part of [nucleusApplication], inside a Tao application that already runs. */
@Composable
public fun NucleusApplication(taoScope: TaoApplicationScope, content: @Composable NucleusApplicationScope.() -> Unit) {
    // Keyed on taoScope, so readers keep one wrapper instance until the Tao scope itself changes.
    val scope = remember(taoScope) { TaoNucleusApplicationScope(taoScope) }
    // Provided before content runs, so the TabWindows overload without a receiver finds this
    // scope.
    CompositionLocalProvider(LocalNucleusApplicationScope provides scope) { scope.content() }
}
