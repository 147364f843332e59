package dev.obriria.application

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import java.io.File
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.file.StandardOpenOption.CREATE
import java.nio.file.StandardOpenOption.WRITE
import kotlinx.coroutines.delay

/**
 * A restore request from a later launch is seen within about this long.
 */
private const val RestorePollMs = 250L

/**
 * Tells the first launch of an application from later ones by a lock file in the temp folder; a
 * later launch leaves a restore request beside it for the first one to take.
 */
public object SingleInstance {
    // Held while the process lives, so later launches find the lock taken.
    private var lock: FileLock? = null
    private var restoreRequest: File? = null

    /** True for the first instance of [appId]; a later one asks the first to restore and gets false. */
    @Synchronized
    public fun acquire(appId: String): Boolean {
        // Lock and request files sit side by side in java.io.tmpdir, so only launches sharing that
        // folder find each other.
        val dir = File(System.getProperty("java.io.tmpdir"))
        val request = File(dir, "$appId.restore")
        val channel = FileChannel.open(File(dir, "$appId.lock").toPath(), CREATE, WRITE)
        // Null when another process holds the lock; throws when this process already does.
        val acquired = runCatching { channel.tryLock() }.getOrNull()
        if (acquired == null) {
            channel.close()
            // createNewFile does nothing when a request already waits, so several later launches
            // leave one request.
            request.createNewFile()
            return false
        }
        // A request left from before this instance got the lock is dropped, so the new window is
        // not restored at once.
        request.delete()
        lock = acquired
        restoreRequest = request
        return true
    }

    /**
     * True only for the call whose delete removes the file; false before acquire succeeds or when
     * no request waits.
     */
    internal fun takeRestoreRequest(): Boolean = restoreRequest?.delete() == true
}

/** Restores [window] each time a later launch of this application asks for it. */
@Composable
public fun ObserveSingleInstanceRestore(window: NucleusWindow) {
    // Keyed on window: a new window restarts the polling, and leaving composition cancels it.
    LaunchedEffect(window) {
        while (true) {
            delay(RestorePollMs)
            // Deleting consumes the request, so each later launch restores the window once.
            if (SingleInstance.takeRestoreRequest()) window.restore()
        }
    }
}
