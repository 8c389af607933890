/*
 * Sorts startup failures into user-environment and application causes and turns each into the text
 * shown to the user. Both functions test the same conditions in the same order: proxy exceptions,
 * path-write exceptions, then a walk down the cause chain for a JavaFX toolkit startup frame.
 */
package unnamed

/**
 * Fully qualified toolkit classes whose startup method, found in any stack frame, marks a missing
 * display.
 */
private val platformClassNames = setOf(
    "com.sun.javafx.application.PlatformImpl",
    "com.sun.javafx.tk.quantum.QuantumToolkit",
)

/** Whether [failure] stems from the user's environment rather than from the application. */
fun classify(failure: Throwable): OriginKind =
    if (failure is InvalidProxyException ||
        failure is PathWriteException ||
        isDisplayMissing(failure)
    ) {
        OriginKind.USER
    } else {
        OriginKind.APPLICATION
    }

/** Renders the message shown to the user when [application] cannot start because of [failure]. */
fun startupFailureMessage(
    application: String,
    failure: Throwable,
    javaHome: String = System.getProperty("java.home")
): String = when {
    // A failure that is both a proxy exception and thrown from toolkit startup gets the proxy
    // message, matching the order classify uses.
    failure is InvalidProxyException -> "$application cannot start.\n\n${failure.message}\n\n" +
            "Correct the environment variable, or unset it, and start $application again."

    failure is PathWriteException -> "$application cannot start: ${failure.message}.\n\n" +
            "Give the user that runs $application write access to ${failure.dir}, or edit ${failure.target} " +
            "and choose a different application local settings folder."

    isDisplayMissing(failure) -> "$application cannot start: the JavaFX toolkit found no display to draw on.\n\n" +
            "$application needs a graphical desktop session, and so do the -x scripts, which render " +
            "documentation through JavaFX. Started over SSH or under a service account, there is none.\n\n" +
            "Where the machine does have a desktop, the graphics libraries are missing from the runtime in " +
            "[$javaHome]. Install $application again, and where the machine runs antivirus, check whether " +
            "it took files out of that folder."

    else -> "$application could not start.\nPlease report this issue to support@vendor.example.\n" +
            StackTraces.render(failure) + "\n"
}

/** Whether [failure] or one of its causes was thrown from the JavaFX toolkit's startup. */
private fun isDisplayMissing(failure: Throwable): Boolean {
    val seen = HashSet<Throwable>()
    var current: Throwable? = failure
    // The seen set ends the walk if a cause chain loops back on itself; a null cause ends it as
    // well.
    while (current != null && seen.add(current)) {
        val witnessed = current.stackTrace.any {
            it.className in platformClassNames && it.methodName == "startup"
        }
        if (witnessed) return true
        // Moves down one cause per pass, so a wrapped toolkit failure is still found.
        current = current.cause
    }
    return false
}
