package unnamed

/** One combo entry: an option [member] (null for "none"), or a saved [unknownWord] that has no entry of its own. */
data class Choice(val member: Any?, val unknownWord: String? = null)
