/*
 * Lists a throwable and its causes, stopping at no cause, a self-cause, or eleven entries.
 */
package unnamed

internal val Throwable.causeChain: List<Throwable>
    get() {
        val chain = mutableListOf(this)
        while (chain.size <= 10) {
            val current = chain.last()
            val cause = current.cause ?: break
            if (cause === current) break
            chain.add(cause)
        }
        return chain
    }
