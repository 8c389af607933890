package unnamed

/**
 * Thrown when [subject] cannot take [feature] in the given [kind].
 */
class UnsupportedCombinationException(
    private val subject: String,
    private val feature: String,
    private val kind: MediaContext,
) : IllegalArgumentException("$subject cannot take $feature in ${kind.describe()}")
