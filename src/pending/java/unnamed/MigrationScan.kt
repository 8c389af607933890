package unnamed

/**
 * The migration files found in a project's migration folder.
 *
 * [files] are the versioned migrations, [skipped] the entries that were not taken as migrations.
 */
data class MigrationScan(
    val files: List<MigrationFile>,
    val skipped: List<String>,
) {

    companion object {

        /**
         * One shared instance, so every call to empty() returns the same object.
         */
        private val EMPTY = MigrationScan(emptyList(), emptyList())

        /** The empty scan. */
        fun empty(): MigrationScan = EMPTY
    }
}
