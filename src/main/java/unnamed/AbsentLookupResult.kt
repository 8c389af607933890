package unnamed

/** The config file holds no entry for the server. */
data object AbsentLookupResult : LookupResult {
    override fun toString(): String = "Absent"
}
