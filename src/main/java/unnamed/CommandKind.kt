package unnamed

/**
 * The schema a command targets: an existing one ([ExistingSchema]) or one to create ([NewSchemaRef]).
 */
sealed interface CommandKind
