/*
 * These Compose UI tests exercise the Nucleus application layer on the Tao backend. Each test
 * composes its content through app, which wraps NucleusApplication around a TaoApplicationScope
 * that holds one TaoWindow built on the shared WindowState, and which reports window focus from
 * the focused flag. The checks cover the tab strip and drag ghost, satellites, pinning, dialogs,
 * passing composition locals to the bridge, single-instance restore and a garbage collection while
 * the window is idle.
 */
package dev.obriria.application

import androidx.compose.foundation.LocalContextMenuRepresentation
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentCompositionLocalContext
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.WindowState
import com.sun.management.GarbageCollectionNotificationInfo
import dev.obriria.application.contextmenu.NativeContextMenuRepresentation
import dev.obriria.application.internal.IdleGcDelayMs
import dev.obriria.window.ExperimentalNucleusApi
import dev.obriria.window.tao.LocalTaoCompositionLocalContextBridge
import dev.obriria.window.tao.SatelliteWorkspace
import dev.obriria.window.tao.TabWorkspace
import dev.obriria.window.tao.TaoApplicationScope
import dev.obriria.window.tao.TaoWindow
import java.lang.management.ManagementFactory
import java.util.concurrent.ConcurrentLinkedQueue
import javax.management.NotificationEmitter
import javax.management.openmbean.CompositeData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalTestApi::class, ExperimentalNucleusApi::class)
class WindowsTest {
    /**
     * This is the same state that TaoWindow.restore clears isMinimized on, which lets the
     * single-instance test read the restore here.
     */
    private val state = WindowState()
    private val taoWindow = TaoWindow(state)
    /**
     * This is read once, when app builds its WindowInfo object, so a test must set it before
     * calling app.
     */
    private var focused = true

    private fun ComposeUiTest.app(content: @Composable NucleusApplicationScope.() -> Unit) = setContent {
        CompositionLocalProvider(LocalWindowInfo provides object : WindowInfo { override val isWindowFocused = focused }) {
            NucleusApplication(TaoApplicationScope(taoWindow), content)
        }
    }

    // Two tabs in tab windows; the first one's body says what it sees.
    private fun ComposeUiTest.tabs(body: @Composable () -> Unit = {}) = app {
        val workspace = remember { TabWorkspace() }
        Tab(workspace, "a", "Alpha") {
            // The identity check confirms that tab bodies get the native context-menu
            // representation rather than some other one.
            val native = LocalContextMenuRepresentation.current === NativeContextMenuRepresentation
            // Both facts go into one string, so a single node lookup checks them together.
            BasicText("window ${LocalNucleusWindow.current != null}, native menu $native")
            body()
        }
        Tab(workspace, "b", "Beta") { BasicText("second body") }
        TabWindows(workspace)
    }

    @Test
    fun tabWindowsShowTheStripAndTheSelectedBody() = runComposeUiTest {
        tabs()
        onNodeWithText("window true, native menu true").assertExists()
        // Clicking a title in the strip selects that tab, so its body should replace the first
        // one.
        onNodeWithText("Beta").performClick()
        onNodeWithText("second body").assertExists()
    }

    @Test
    fun draggingATabShowsItsGhost() = runComposeUiTest {
        tabs()
        // Pressing and moving by half the node's size starts a drag. The dragged tab's title is
        // then drawn twice, once in the strip and once in the ghost.
        onNodeWithText("Beta").performMouseInput { moveTo(center); press(); moveBy(center) }
        onAllNodesWithText("Beta").assertCountEquals(2)
    }

    @Test
    fun satellitesShowWhileOpenWithOrWithoutHeader() = runComposeUiTest {
        app {
            val workspace = SatelliteWorkspace()
            Satellite(workspace, "open", "Open satellite") { BasicText("open body") }
            // A satellite that starts closed composes nothing, neither its title nor its body.
            Satellite(workspace, "closed", "Closed satellite", initiallyOpen = false) { BasicText("closed body") }
            // With a null header the body shows but the title does not.
            Satellite(workspace, "bare", "Bare satellite", header = null) { BasicText("bare body") }
        }
        onNodeWithText("Open satellite").assertExists()
        onNodeWithText("open body").assertExists()
        onNodeWithText("closed body").assertDoesNotExist()
        onNodeWithText("Bare satellite").assertDoesNotExist()
        onNodeWithText("bare body").assertExists()
    }

    @Test
    fun pinToPinsTheWorkspaceToTheTaoWindow() = runComposeUiTest {
        val satellites = SatelliteWorkspace()
        // SideEffect runs after the composition commits. waitForIdle makes sure the pin has been
        // done before the assertion, which expects the underlying TaoWindow to be recorded.
        tabs { LocalNucleusWindow.current.let { SideEffect { satellites.pinTo(it) } } }
        waitForIdle()
        assertSame(taoWindow, satellites.pinnedTo)
        // The cast picks the pinTo overload that takes a NucleusWindow, so clearing goes through
        // the same call as the pin above.
        satellites.pinTo(null as NucleusWindow?)
        assertNull(satellites.pinnedTo)
    }

    @Test
    fun aDialogSeesItsWindowAndTheCallersLayoutDirection() = runComposeUiTest {
        app {
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                // The dialog is composed as a separate dialog window, yet it should still see a
                // Nucleus window and the RTL direction provided around the call.
                DecoratedDialog({}) { BasicText("window ${LocalNucleusWindow.current != null}, ${LocalLayoutDirection.current}") }
            }
        }
        onNodeWithText("window true, Rtl").assertExists()
    }

    @Test
    fun theOuterLocalsReachTheBridge() = runComposeUiTest {
        var outer: CompositionLocalContext? = null
        var bridged: CompositionLocalContext? = null
        app {
            // The provided callback records the context that reaches the bridge. The assertion
            // expects it to equal the context captured just outside the TabWindows call.
            CompositionLocalProvider(LocalTaoCompositionLocalContextBridge provides { bridged = it }) {
                outer = currentCompositionLocalContext
                TabWindows(TabWorkspace())
            }
        }
        waitForIdle()
        assertEquals(outer, bridged)
    }

    @Test
    fun aSecondLaunchRestoresTheFirstWindow() = runComposeUiTest {
        // The nanoTime suffix keeps this id apart from ids held by earlier runs or other tests.
        val appId = "nucleus-test-${System.nanoTime()}"
        assertTrue(SingleInstance.acquire(appId))
        // The window starts minimized so that the restore has something to undo.
        state.isMinimized = true
        tabs()
        // The second acquire of the same id fails, and it is expected to ask the first window to
        // restore itself.
        assertFalse(SingleInstance.acquire(appId))
        // The restore is expected within one second of test clock.
        mainClock.advanceTimeBy(1_000)
        assertFalse(state.isMinimized)
    }

    @Test
    fun anInactiveWindowLeadsToAGc() = runComposeUiTest {
        val causes = ConcurrentLinkedQueue<String>()
        // Every collector bean gets a listener that records the cause of each collection, which
        // happens on whatever thread the JVM notifies from; the concurrent queue makes that safe.
        for (bean in ManagementFactory.getGarbageCollectorMXBeans()) {
            (bean as NotificationEmitter).addNotificationListener({ notification, _ ->
                causes += GarbageCollectionNotificationInfo.from(notification.userData as CompositeData).gcCause
            }, null, null)
        }
        // The window must report being unfocused before app composes it, because focus is captured
        // when app runs.
        focused = false
        app { TabWindows(TabWorkspace()) }
        // Advancing one second past IdleGcDelayMs lets the idle timer fire.
        mainClock.advanceTimeBy(IdleGcDelayMs + 1_000)
        // "System.gc()" is the cause HotSpot reports for an explicit collection request. The
        // notification arrives asynchronously, so the test waits up to five seconds of real time
        // for it.
        waitUntil(timeoutMillis = 5_000) { "System.gc()" in causes }
    }
}
