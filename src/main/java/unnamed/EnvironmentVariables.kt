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

	companion object {
		/**
		 * The variable [name] of [environment], looked up as written and then in upper case; when both spellings
		 * hold different values, the one as written is used and [warnings] say so.
		 */
		internal fun lookup(environment: Map<String, String>, name: String, warnings: MutableList<String>): EnvironmentVariable? {
			val upperName = name.uppercase()
			val asWritten = environment[name]?.let { EnvironmentVariable(name, it) }
			val upper = environment[upperName]?.let { EnvironmentVariable(upperName, it) }
			if (asWritten != null && upper != null && asWritten.value != upper.value) {
				warnings.add("[$name] and [$upperName] hold different values; [$name] is used.")
			}
			return asWritten ?: upper
		}
	}
}
