package unnamed

/**
 * Where an AI tool's install may be found: a path ([Location]) or a command on the PATH
 * ([CommandOnPath]). Closed to exactly these two, so a `when` over them is exhaustive.
 */
sealed interface LocationSource

/** The name InstallChecker and the candidates give [LocationSource]. */
typealias ConnectResult = LocationSource
