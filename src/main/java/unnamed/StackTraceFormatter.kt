package unnamed

/**
 * Turns a stack trace into a compact string: every frame up to the end of the first run of
 * own frames is kept, the frames below it are left out.
 */
internal object StackTraceFormatter {

    internal fun format(stack: Array<StackTraceElement>): String {
        val builder = StringBuilder()
        var sawOwnFrame = false
        var collapsing = false
        // Example: frames [lib, own, own, lib, own] keep the first three. Framework frames above
        // the first own frame are kept, and collapsing never switches back off.
        for (element in stack) {
            when {
                isOwnFrame(element) -> sawOwnFrame = true
                // From the first framework frame after our own code on, everything is hidden.
                sawOwnFrame -> collapsing = true
            }
            if (!collapsing) builder.append("  at ").append(StackTraces.describe(element)).append("\n")
        }
        return builder.toString()
    }

    internal fun hasAppFrame(stack: Array<StackTraceElement>): Boolean = stack.any(::isOwnFrame)

    // Own code carries the vendor's name in its package. A default-package class
    // has no dot in its fully-qualified name.
    private fun isOwnFrame(element: StackTraceElement): Boolean {
        val cls = element.className
        return cls.contains("alravia") || '.' !in cls
    }
}
