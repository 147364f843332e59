// Stand-in for the renderer hooks of the native Tao backend, a host not rebuilt here: nothing
// publishes text selections to a screen reader, so the publisher is absent and the wrapper only
// composes its content.
package dev.obriria.window.tao.render

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

public val LocalTaoTextSelectionA11yPublisher = staticCompositionLocalOf<Any?> { null }

@Composable
public fun TaoTextSelectionAccessibility(content: @Composable () -> Unit): Unit = content()
