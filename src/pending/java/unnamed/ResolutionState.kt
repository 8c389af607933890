package unnamed

/**
 * How setting up an AI client's MCP configuration ended: a file created ([CreatedResult]), an
 * existing one updated ([WrittenResult]) or refused ([FailedResult]).
 */
sealed interface ResolutionState

/** The name the config manager and the clients panel give [ResolutionState]. */
typealias ConfigureResult = ResolutionState

/** The name the config manager and the settings give [StatusResolver]. */
typealias ClientConfigurer = StatusResolver
