/*
 * A text version part whose equality ignores case, in line with how compareWith orders strings.
 */
package unnamed

/**
 * A string driver version part.
 */
internal class StringDriverVersionPart(val value: String) : DriverVersionPart() {
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other?.javaClass != javaClass -> false
        else -> value.equals((other as StringDriverVersionPart).value, ignoreCase = true)
    }

    /**
     * Hashes the lower-cased value, so "Beta" and "BETA" hash alike, as equals treats them.
     */
    override fun hashCode(): Int = value.lowercase().hashCode()

    override fun toString(): String = "StringDriverVersionPart(value=$value)"
}
