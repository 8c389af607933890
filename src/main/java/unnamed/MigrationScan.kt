package unnamed

/**
 * The migration files found in a project's migration folder.
 *
 * [parsed] are the files taken as migrations, [unparsed] the files that were not.
 */
data class MigrationScan(
    val parsed: List<MigrationFile>,
    val unparsed: List<MigrationFile>,
) {

    companion object {

        /**
         * One shared instance, so every call to empty() returns the same object.
         */
        val EMPTY = MigrationScan(emptyList(), emptyList())

        /** The empty scan. */
        fun empty(): MigrationScan = EMPTY
    }
}
