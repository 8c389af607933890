package unnamed

/** What a database definition tells of one listed option ([com.alravia.dbschema.dbms.DbmsText.info]). */
class OptionInfo(private val heading: String?, private val label: String?, private val description: String?) {
    /** The heading of the group the option starts. */
    fun heading(): String? = heading

    /** A short note shown under the option. */
    fun label(): String? = label

    /** The longer explanation shown beside the option. */
    fun description(): String? = description
}
