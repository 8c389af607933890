/*
 * Parses a table-type string ignoring case into one of three named types; null or any other text
 * yields PERMANENT.
 */
package unnamed

class TableTypeParser private constructor() {

    companion object {
        @JvmStatic
        fun parse(value: String?): TableType = when {
            "GLOBAL TEMPORARY".equals(value, true) -> TableType.GLOBAL_TEMPORARY
            "LOCAL TEMPORARY".equals(value, true) -> TableType.LOCAL_TEMPORARY
            "SYSTEM TABLE".equals(value, true) -> TableType.SYSTEM_TABLE
            else -> TableType.PERMANENT
        }
    }
}
