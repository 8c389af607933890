package unnamed

/**
 * What the database-import dialog ([DatabaseImportDialog]) closes with: a [label] for the log, and
 * the [database] to import where the choice names one. Sealed (the singletons' Java forms, which
 * extended a base class that was missing, are kept in src/twice).
 */
sealed class ChoiceOption(val label: String, val database: String?)

/** The user wants to pick other schemas. */
data object ChooseOtherSchemas : ChoiceOption("choose other schemas", null)

/** The user wants to connect to another database. */
data object ConnectToAnotherDatabase : ChoiceOption("connect to another database", null)

/** The user goes on with an empty model. */
data object ContinueWithEmptyModel : ChoiceOption("continue with empty model", null)

/** The user imports [database]. */
class ImportDatabase(database: String) : ChoiceOption("import database", database)
