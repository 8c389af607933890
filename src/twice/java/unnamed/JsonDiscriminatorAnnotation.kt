/*
 * Implements JsonClassDiscriminator as an object holding a discriminator name, so a descriptor can
 * carry it as a class annotation. Equality compares only the discriminator, against any
 * JsonClassDiscriminator.
 */
package unnamed

import kotlinx.serialization.json.JsonClassDiscriminator

public class JsonDiscriminatorAnnotation(
    private val discriminatorName: String,
) : JsonClassDiscriminator {
    public override fun discriminator(): String = discriminatorName

    public override fun equals(other: Any?): Boolean {
        if (other !is JsonClassDiscriminator) {
            return false
        }
        if (discriminator() != other.discriminator()) {
            return false
        }
        return true
    }

    public override fun hashCode(): Int {
        var hash: Int = 0
        // Same rule as Annotation.hashCode: (127 × hash of the member name "discriminator") xor
        // hash of its value.
        hash = hash xor (127 * ("discriminator".hashCode()) xor discriminatorName.hashCode())
        return hash
    }

    public override fun toString(): String =
            "@kotlinx.serialization.json.JsonClassDiscriminator(discriminator=$discriminatorName)"

    public override fun annotationType(): Class<out Annotation> = JsonClassDiscriminator::class.java
}
