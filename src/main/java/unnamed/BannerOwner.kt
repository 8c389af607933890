package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit

/**
 * A tree unit whose children are SQL nodes filled by a script ([TreeSqlNode], [PleaseWaitBanner] while the
 * script runs): its name, the script's SQL template (`${name}`, and for a schema `${catalogName}` and
 * `${schemaName}`, are filled in) and the unit the script is about.
 */
interface BannerOwner {
    fun getName(): String

    /** The SQL template the script runs. */
    fun getTemplate(): String

    /** The unit the script is about, such as a schema; null when there is none. */
    fun getUnit(): TreeUnit?
}
