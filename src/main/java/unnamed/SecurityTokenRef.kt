/*
 * Produces a string token per call by delegating to the given TokenGenerator.
 */
package unnamed

internal class SecurityTokenRef(private val generator: TokenGenerator) : () -> String {
    override fun invoke(): String = generator.generateToken()
}
