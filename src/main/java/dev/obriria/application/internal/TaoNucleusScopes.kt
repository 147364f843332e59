/*
 * Pairs a Tao window or dialog scope with its NucleusWindow. Nucleus content sees only
 * nucleusWindow, while code inside the module can still reach taoScope.
 */
package dev.obriria.application.internal

import dev.obriria.application.NucleusDecoratedDialogScope
import dev.obriria.application.NucleusDecoratedWindowScope
import dev.obriria.application.NucleusWindow
import dev.obriria.window.tao.TaoDecoratedDialogScope
import dev.obriria.window.tao.TaoDecoratedWindowScope

internal class TaoNucleusDecoratedWindowScope(
    val taoScope: TaoDecoratedWindowScope,
    override val nucleusWindow: NucleusWindow,
) : NucleusDecoratedWindowScope

internal class TaoNucleusDecoratedDialogScope(
    val taoScope: TaoDecoratedDialogScope,
    override val nucleusWindow: NucleusWindow,
) : NucleusDecoratedDialogScope
