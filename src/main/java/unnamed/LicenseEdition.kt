package unnamed

/**
 * The paid editions, from the smallest; an edition includes every edition of a lower [level].
 */
enum class LicenseEdition {
    PRO,
    ARCHITECT;

    fun level(): Int = ordinal + 1
}
