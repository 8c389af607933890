/*
 * Reads its private `ServiceLogger` from `loggerHolder` on every access.
 */
package unnamed

internal class LazyHolder {
    private val value: ServiceLogger
        get() = loggerHolder.value
}
