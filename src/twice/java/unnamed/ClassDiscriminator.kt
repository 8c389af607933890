/*
 * An object implementing JsonClassDiscriminator, so that a discriminator annotation can be
 * attached to a descriptor at runtime. equals, hashCode and toString follow the annotation
 * contract, so it equals any JsonClassDiscriminator with the same discriminator.
 */
package unnamed

import kotlinx.serialization.json.JsonClassDiscriminator

class ClassDiscriminator(
    public override val discriminator: String,
) : JsonClassDiscriminator {
    override fun equals(other: Any?): Boolean {
        if (other !is JsonClassDiscriminator) return false
        if (discriminator != other.discriminator) return false
        return true
    }

    override fun hashCode(): Int {
        // Annotation hash rule: 127 times the member name's hash, xor the value's hash; * binds
        // tighter than infix xor.
        return 127 * "discriminator".hashCode() xor discriminator.hashCode()
    }

    override fun toString(): String {
        return "@kotlinx.serialization.json.JsonClassDiscriminator(discriminator=$discriminator)"
    }

    public override fun annotationType(): Class<out JsonClassDiscriminator> = JsonClassDiscriminator::class.java
}
