package unnamed

import kotlin.jvm.JvmStatic

/**
 * Texts of failures and stack frames for messages and the console.
 */
object StackTraces {

    /** The whole stack trace of [failure], causes and suppressed failures included. */
    @JvmStatic
    fun render(failure: Throwable): String = failure.stackTraceToString()

    /** One frame: "a.B.run(B.kt:12)". */
    @JvmStatic
    fun describe(frame: StackTraceElement): String = frame.toString()

    /** The failure's class and message, then those of each cause: "IOException: x; caused by EOFException". */
    @JvmStatic
    fun describe(failure: Throwable): String =
        generateSequence(failure) { it.cause.takeIf { cause -> cause !== it } }
            .joinToString("; caused by ") { ClassNames.describe(it) }
}
