package unnamed

/** Returns `"sw"` when the switch is set and the positional value is null or blank, otherwise null. */
fun swIfBlank(switchSetExplicitly: Boolean, positionalArg: String?): String? {
    val positionalEmpty = positionalArg == null || positionalArg.isBlank()
    return if (switchSetExplicitly && positionalEmpty) "sw" else null
}

/**
 * Returns `true` when the switch is set, or when the first comma-separated entry of the
 * positional value is `sw`, ignoring case.
 */
fun isSwitchSet(switchSetExplicitly: Boolean, positionalArg: String?): Boolean {
    // A null positional value gives null.equals("sw"), which is false; "SW, x" matches.
    val positionalIsSw = positionalArg?.substringBefore(",")?.trim().equals("sw", ignoreCase = true)
    // The explicit switch wins whatever the positional value holds.
    return switchSetExplicitly || positionalIsSw
}
