/*
 * Copies each text input request into a Compose state and then starts the input method through the
 * next handler with that same request.
 */
package dev.obriria.application.spellcheck

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.PlatformTextInputInterceptor
import androidx.compose.ui.platform.PlatformTextInputMethodRequest
import androidx.compose.ui.platform.PlatformTextInputSession

// Remembers the latest input request, then hands it on to the next handler.
private class SpellcheckInputInterceptor(
    private val inputRequest: MutableState<PlatformTextInputMethodRequest?>,
) : PlatformTextInputInterceptor {
    override suspend fun interceptStartInputMethod(
        request: PlatformTextInputMethodRequest,
        nextHandler: PlatformTextInputSession,
    ): Nothing {
        // Stored first because startInputMethod returns Nothing, so no line after it could run.
        inputRequest.value = request
        nextHandler.startInputMethod(request)
    }
}
