package dev.obriria.application

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentCompositionLocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import dev.obriria.application.internal.bindNucleusDialogContent
import dev.obriria.window.ExperimentalNucleusApi
import dev.obriria.window.tao.DecoratedDialog as TaoDecoratedDialog

/** Shows a decorated dialog over the application's windows until [onCloseRequest] removes it. */
@ExperimentalNucleusApi
@Composable
public fun NucleusApplicationScope.DecoratedDialog(
    onCloseRequest: () -> Unit,
    content: @Composable NucleusDecoratedDialogScope.() -> Unit,
) {
    // Captured here so the dialog sees the caller's composition locals and layout direction.
    val outerLocals = currentCompositionLocalContext
    // Read here, outside the dialog, so the dialog content can be given the caller's values.
    val parentLayoutDirection = LocalLayoutDirection.current
    // Only a Tao scope is handled; under any other scope no dialog appears.
    when (this) {
        is TaoNucleusApplicationScope -> with(taoScope) {
            TaoDecoratedDialog(onCloseRequest) { bindNucleusDialogContent(outerLocals, parentLayoutDirection, content) }
        }
    }
}
