/*
 * Runtime instance of JsonClassDiscriminator for attaching to a serial descriptor. Equality, hash
 * and text follow the Annotation contract, with discriminator as the only member.
 */
package unnamed

import kotlinx.serialization.json.JsonClassDiscriminator

public class DiscriminatorAnnotation(
    override val discriminator: String,
) : JsonClassDiscriminator {
    /**
     * Any JsonClassDiscriminator with the same key is equal, whichever class implements it.
     */
    public override fun equals(other: Any?): Boolean {
        if (other !is JsonClassDiscriminator) {
            return false
        }
        return discriminator == other.discriminator
    }

    public override fun hashCode(): Int = ("discriminator".hashCode() * 127) xor discriminator.hashCode()

    public override fun toString(): String = "@kotlinx.serialization.json.JsonClassDiscriminator(discriminator=" + discriminator + ")"

    public override fun annotationType(): Class<out Annotation> = JsonClassDiscriminator::class.java
}
