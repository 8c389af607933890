package unnamed

/**
 * A connection preset of a JDBC driver, as drivers.xml declares it: the URL template with its
 * placeholders, the labels of the instance and user fields, the values of the extra URL
 * parameters, and how the connection authenticates and is shared.
 */
class DriverUrl(
    val driverJar: DriverDeclaration,
    val url: String,
    val params: String?,
    val instLabel: String?,
    val userLabel: String?,
    private val persistedParams: Array<String?>,
    val website: String?,
    val description: String?,
    val userPromptText: String?,
    val encodePassword: Boolean,
) {
    var authenticate: Boolean = true
    var password: Boolean = true

    /** All editors of the connection share one database connection. */
    var shareConnection: Boolean = false
    var hideExtensions: String? = null
    var skipPortIfDefault: Boolean = false
    var linuxCompatible: Boolean = true

    /** The preset chosen first for its driver. */
    var defo: Boolean = false

    /** The preset is told apart from the other presets of its driver by its description. */
    fun description(): String = description ?: url

    val variant: String? get() = description

    val title: String get() = driverJar.name

    /** A preset with a URL, that runs on this system. */
    val isUsable: Boolean
        get() = url.isNotBlank() && (linuxCompatible || !System.getProperty("os.name").lowercase().contains("linux"))

    /** The value of an extra URL parameter kind (param to param5). */
    fun paramValue(kind: ConnectionParamKind): String? = persistedParams[UrlParams.indexOfParam(kind)]

    /** The database kind the preset connects to: the name its driver is declared under. */
    val dbmsName: String get() = driverJar.name

    /** The label of a parameter's field: the instance label for the database, else the parameter's own value. */
    fun labelFor(kind: ConnectionParamKind): String? =
        (if (kind == ConnectionParamKind.db) instLabel else paramValue(kind))?.takeIf { it.isNotBlank() }

    /** The URL takes the parameter: its placeholder is in the URL, or the preset labels it. */
    fun supports(kind: ConnectionParamKind): Boolean =
        url.contains("<${kind.name}>") || (kind != ConnectionParamKind.db && labelFor(kind) != null)

    /** The parameter's placeholder stands in an optional, bracketed part of the URL (`[...<param>...]`). */
    fun isOptional(kind: ConnectionParamKind): Boolean =
        Regex("\\[[^\\]]*<${kind.name}>[^\\]]*]").containsMatchIn(url)

    fun sharesConnection(): Boolean = shareConnection

    /** With a shared connection a pool holds one connection, and queries run one after another. */
    fun isSingleConnection(): Boolean = shareConnection

    fun requiresSequentialAccess(): Boolean = shareConnection

    /**
     * The URL of a connection: each placeholder filled with its value in [values] (by name: host, port, db,
     * param…); an optional part ([...]) is left out unless all its placeholders have a value.
     */
    fun fill(values: Map<String, String?>): String {
        val placeholder = Regex("<(\\w+)>")
        val kept = Regex("\\[([^\\]]*)]").replace(url) { part ->
            val inner = part.groupValues[1]
            if (placeholder.findAll(inner).all { !values[it.groupValues[1]].isNullOrEmpty() }) inner else ""
        }
        return placeholder.replace(kept) { values[it.groupValues[1]] ?: "" }
    }

    override fun toString(): String = description()

    companion object {
        /** The values of the five extra URL parameters, in the order of their kinds. */
        @JvmStatic
        fun fromParams(p1: String?, p2: String?, p3: String?, p4: String?, p5: String?): Array<String?> = arrayOf(p1, p2, p3, p4, p5)

        /** The place of an extra parameter among all parameter kinds, after the database. */
        @JvmStatic
        fun slot(index: Int): Int = index + 1
    }
}
