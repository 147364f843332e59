/*
 * Holds eleven ready-made composable lambdas as vals of a singleton object, so each is created
 * once and the same instance is handed out on every read. The strip lambdas draw TabStrip in the
 * receiver scope. The title bar lambdas pass the caller's content to DefaultTabTitleBar. The ghost
 * lambdas draw TabDragGhostCard for the given ghost. The wrapper lambdas invoke content and add
 * nothing.
 */
package dev.obriria.application

import androidx.compose.runtime.Composable
import dev.obriria.window.tao.TabDragGhost
import dev.obriria.window.tao.DefaultTabTitleBar
import dev.obriria.window.tao.TabDragGhostCard
import dev.obriria.window.tao.TabStrip
import dev.obriria.window.tao.TabStripScope

// Shared composable lambdas used as default slots by the tab window builders.
object ComposableSingletonsTab {
    internal val tabStripLambda: @Composable TabStripScope.() -> Unit =
        @Composable {
            TabStrip()
        }

    internal val tabTitleBarLambda:
        @Composable NucleusDecoratedWindowScope.(@Composable () -> Unit) -> Unit =
        @Composable { content ->
            DefaultTabTitleBar(content)
        }

    internal val dragGhostLambda: @Composable NucleusDecoratedWindowScope.(TabDragGhost) -> Unit =
        @Composable { ghost ->
            TabDragGhostCard(ghost)
        }

    /**
     * Pass-through: content is rendered unchanged, so this default adds no layout or styling
     * around the window.
     */
    internal val windowWrapperLambda: @Composable NucleusDecoratedWindowScope.(@Composable () -> Unit) -> Unit =
        @Composable { content ->
            content()
        }

    internal val windowBodyWrapperLambda: @Composable NucleusDecoratedWindowScope.(@Composable () -> Unit) -> Unit =
        @Composable { content ->
            content()
        }

    /**
     * The local set repeats the five lambdas above with identical bodies, but each is a distinct
     * instance.
     */
    internal val localTabStripLambda: @Composable TabStripScope.() -> Unit =
        @Composable {
            TabStrip()
        }

    internal val localTabTitleBarLambda:
        @Composable NucleusDecoratedWindowScope.(@Composable () -> Unit) -> Unit =
        @Composable { content ->
            DefaultTabTitleBar(content)
        }

    internal val localDragGhostLambda: @Composable NucleusDecoratedWindowScope.(TabDragGhost) -> Unit =
        @Composable { ghost ->
            TabDragGhostCard(ghost)
        }

    internal val localWindowWrapperLambda: @Composable NucleusDecoratedWindowScope.(@Composable () -> Unit) -> Unit =
        @Composable { content ->
            content()
        }

    internal val localWindowBodyWrapperLambda: @Composable NucleusDecoratedWindowScope.(@Composable () -> Unit) -> Unit =
        @Composable { content ->
            content()
        }

    /**
     * Renders the same card as dragGhostLambda, held as a separate instance.
     */
    internal val ghostWindowContentLambda: @Composable NucleusDecoratedWindowScope.(TabDragGhost) -> Unit =
        @Composable { ghost ->
            TabDragGhostCard(ghost)
        }
}
