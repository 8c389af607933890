package unnamed

import kotlin.jvm.JvmStatic

/**
 * The logger name of [T], as [classNameOf] gives it for a class.
 */
inline fun <reified T> classNameOf(): String = classNameOf(T::class.java)

/**
 * Names classes and failures for messages shown to a reader.
 */
object ClassNames {

    /**
     * The class name without its package, "Button" for a javafx.scene.control.Button; a companion
     * gives its outer class.
     */
    @JvmStatic
    fun nameOf(type: Class<*>): String = classNameOf(type).substringAfterLast('.')

    @JvmStatic
    fun nameOf(failure: Throwable): String = nameOf(failure.javaClass)

    /**
     * The failure's class and message, "IOException: disk full"; the class alone when there is no
     * message.
     */
    @JvmStatic
    fun describe(failure: Throwable): String {
        val message = failure.message
        return if (message.isNullOrBlank()) nameOf(failure) else "${nameOf(failure)}: $message"
    }
}
