package unnamed

/**
 * Runs [action], handing any [Exception] or [LinkageError] to [onError] instead of letting it
 * unwind.
 */
fun runOrReport(action: () -> Unit, onError: (Throwable) -> Unit) {
    try {
        action()
    } catch (exception: Exception) {
        onError(exception)
    } catch (defect: LinkageError) {
        onError(defect)
    }
}
