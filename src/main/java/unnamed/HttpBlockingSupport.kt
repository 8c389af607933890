/*
 * Lets blocking code run suspending Ktor calls: httpBlocking runs the block on the provider's
 * HttpClient inside runBlocking, but first logs an error when the current thread carries the
 * JavaFX application thread's name.
 */
package unnamed

import io.ktor.client.HttpClient
import kotlinx.coroutines.runBlocking
import org.apache.logging.log4j.LogManager

private val httpBlockingLogger = ServiceLogger(LogManager.getLogger(classNameOf(HttpClientProvider::class.java)))

fun <T> HttpClientProvider.httpBlocking(block: suspend HttpClient.() -> T): T {
    warnIfOnFxThread()
    return runBlocking { this@httpBlocking.httpClient.block() }
}

val isOnJavaFxThread: Boolean
    get() = Thread.currentThread().name == "JavaFX Application Thread"

private fun warnIfOnFxThread() {
    if (!isOnJavaFxThread) return
    // The Throwable is created, not thrown, so its stack trace records the caller.
    httpBlockingLogger.error(Throwable("httpBlocking call site")) {
        "httpBlocking was called on the JavaFX application thread, freezing the user interface until the request finishes or times out"
    }
}

/** The checks of this file, as callers that name the file call them. */
object HttpBlockingSupport {
    fun isOnJavaFxThread(): Boolean = isOnJavaFxThread
}
