package unnamed

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javafx.application.Platform
import kotlin.test.assertTrue

/** The tests' way onto the JavaFX thread: the toolkit starts once per test JVM and stays up between tests. */
internal fun startFx() {
    try {
        Platform.startup {}
    } catch (_: IllegalStateException) {
        // already started
    }
    Platform.setImplicitExit(false)
}

/** Runs [block] on the FX thread and returns its value (or throws what it threw). */
internal fun <T> onFx(block: () -> T): T {
    var result: Result<T>? = null
    val done = CountDownLatch(1)
    Platform.runLater {
        result = runCatching(block)
        done.countDown()
    }
    assertTrue(done.await(60, TimeUnit.SECONDS), "FX task timed out")
    return result!!.getOrThrow()
}

/** Asks [find] on the FX thread every 100 ms until it gives a value; fails after 30 s. */
internal fun <T : Any> waitFor(find: () -> T?): T {
    repeat(300) {
        onFx(find)?.let { return it }
        Thread.sleep(100)
    }
    error("timed out")
}
