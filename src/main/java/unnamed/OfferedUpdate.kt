package unnamed

/** A newer version offered by the update descriptor. */
data class OfferedUpdate(val version: String, val changelog: String?)
