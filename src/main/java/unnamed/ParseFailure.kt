/*
 * Carries why a config's root failed to parse; callers turn the problem into an UnreadableConfig
 * or RefusedEdit message.
 */
package unnamed

internal data class ParseFailure(val problem: String) : ResultShape {

    override fun toString(): String = "Failed(problem=$problem)"
}
