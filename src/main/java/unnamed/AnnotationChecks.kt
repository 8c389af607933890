package unnamed

import java.lang.reflect.Method

/**
 * Checks the marker annotations of methods.
 */
object AnnotationChecks {

    /**
     * Is the method marked with [RuntimeFunctionMarker] and is the check enabled.
     *
     * @param method  the reflection method to check.
     * @param enabled whether the check is enabled.
     * @return <code>false</code> as long as the check is disabled.
     */
    fun isMarked(method: Method, enabled: Boolean): Boolean =
        enabled && method.isAnnotationPresent(RuntimeFunctionMarker::class.java)
}
