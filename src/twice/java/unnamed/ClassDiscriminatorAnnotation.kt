/*
 * Supplies a JsonClassDiscriminator annotation instance that can be pushed onto descriptors,
 * carrying the discriminator key as its only member.
 */
package unnamed

import kotlinx.serialization.json.JsonClassDiscriminator

class ClassDiscriminatorAnnotation(private val value: String) : JsonClassDiscriminator {
    override fun discriminator(): String = value

    override fun annotationType(): Class<out Annotation> = JsonClassDiscriminator::class.java

    override fun equals(other: Any?): Boolean {
        if (other !is JsonClassDiscriminator) return false
        return value == other.discriminator()
    }

    /**
     * Uses the same formula as a JVM annotation with one member named discriminator, (127 * name
     * hash) xor value hash. This keeps it consistent with equals, which compares only that value.
     */
    override fun hashCode(): Int = 127 * "discriminator".hashCode() xor value.hashCode()

    override fun toString(): String = "@kotlinx.serialization.json.JsonClassDiscriminator(discriminator=$value)"
}
