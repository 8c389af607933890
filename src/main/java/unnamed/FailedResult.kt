package unnamed

/** Could not update; [reason] is the full, already-localized notice to show. */
internal data class FailedResult(val reason: String) : ConfigureResult {

    /**
     * The text shown is used verbatim, without further localization.
     */
    override fun toString(): String = "Refused(reason=$reason)"
}
