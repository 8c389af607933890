package unnamed

/** The environment. */
class EnvironmentVariables(
	/** The environment variables read to back this setting. */
	val variableNames: List<String>,
) : Destination {
	override fun toString(): String = "Environment(variableNames=$variableNames)"

	/**
	 * Equality and hash depend only on the name list, in order, so two instances for the same
	 * variables compare equal.
	 */
	override fun hashCode(): Int = variableNames.hashCode()

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is EnvironmentVariables) return false
		return variableNames == other.variableNames
	}
}
