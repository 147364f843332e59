/*
 * Supplies ready-made composable lambdas with a SatelliteScope receiver: two render
 * DefaultSatelliteHeader with the receiver scope, and two render nothing.
 */
package dev.obriria.application

import androidx.compose.runtime.Composable
import dev.obriria.window.tao.DefaultSatelliteHeader
import dev.obriria.window.tao.SatelliteScope

internal val emptyFloatingCaption: @Composable SatelliteScope.() -> Unit = {}

internal val defaultHeader: @Composable SatelliteScope.() -> Unit = {
    DefaultSatelliteHeader(this)
}

internal val emptyHeader: @Composable SatelliteScope.() -> Unit = {}

/**
 * Has the same body as defaultHeader, but is a separate lambda instance.
 */
internal val localDefaultHeader: @Composable SatelliteScope.() -> Unit = {
    DefaultSatelliteHeader(this)
}
