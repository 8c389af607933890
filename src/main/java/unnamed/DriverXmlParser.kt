/*
 * Builds JdbcDriver objects from the drivers XML as the base content handler reports each element
 * together with its depth. The handler reacts only to certain tag/parent pairs: a database under
 * drivers, a driver under database, and a preset under driver. It uses currentDatabase and
 * currentDriver to attach children to the parent that was opened last, so elements must arrive in
 * document order. Attribute values are read through the base class's get helpers.
 */
package unnamed

import com.alravia.dbschema.project.store.AbstractContentHandler

class DriverXmlParser() : AbstractContentHandler() {

    private var currentDatabase: JdbcDriver? = null
    private var currentDriver: DriverDeclaration? = null

    /**
     * Holds the tag seen at each depth so that a child can look up its parent; depth must stay
     * below 10.
     */
    private val tagStack = arrayOfNulls<XmlTag>(10)


    private val databases = ArrayList<JdbcDriver>()

    fun getDatabases(): List<JdbcDriver> {
        return databases
    }

    override fun onElementReady(tag: String, depth: Int) {
        // valueOf throws for a name that is not an XmlTag constant, so every element name in the
        // file must match one.
        val xmlTag = XmlTag.valueOf(tag)
        tagStack[depth] = xmlTag
        handleTag(if (depth > 0) tagStack[depth - 1] else null, xmlTag)
    }

    private fun replaceBracesWithAngles(content: String): String {
        var result = content
        // This reverses the writer's escapeAngles; for example, "{host}" becomes "<host>".
        result = result.replace(Regex("\\{"), "<")
        result = result.replace(Regex("\\}"), ">")
        return result
    }

    fun handleTag(openTag: XmlTag?, closeTag: XmlTag) {
        // The root element has no parent, so nothing is built for it.
        if (openTag == null) {
            return
        }
        when (closeTag) {
            XmlTag.database -> if (openTag == XmlTag.drivers) {
                JdbcDriver(getRequired(XmlTag._name)).also {
                    it.parentName = get(XmlTag.inherited_dbms)
                    // When authenticate_manual_url is absent, the driver is enabled; the writer
                    // emits this attribute only when the driver is disabled.
                    it.enabled = getBoolean(XmlTag.authenticate_manual_url, true)
                    currentDatabase = it
                }.also { databases.add(it) }
            }

            XmlTag.driver -> if (openTag == XmlTag.database) {
                // The enclosing database, already handled under drivers, has set currentDatabase
                // by the time its driver child arrives.
                val db = currentDatabase!!
                DriverDeclaration(
                    db.name,
                    getRequired(XmlTag.cls),
                    url = get(XmlTag.website),
                    version = get(XmlTag.user_prompt_text),
                    jarFileName = get(XmlTag.param_delimiter) ?: "?",
                    fingerprintId = get(XmlTag.id),
                    artifactSignature = get(XmlTag.url_parameters_id)
                ).also {
                    db.addJar(it)
                    currentDriver = it
                    if (get(XmlTag.url) != null) {
                        addPreset(it)                   // a driver with its own url also defines a preset
                    }
                }
            }

            // A preset whose driver was never created is ignored.
            XmlTag.preset -> if (openTag == XmlTag.driver) currentDriver?.let(::addPreset)

            else -> {}
        }
    }

    private fun addPreset(driver: DriverDeclaration) {
        // A preset without a url gets an empty string.
        val url = replaceBracesWithAngles(get(XmlTag.url) ?: "")
        val preset = DriverUrl(
            driverJar = driver,
            url = url,
            params = get(XmlTag.params)?.let { replaceBracesWithAngles(it) },
            instLabel = get(XmlTag.inst_label),
            userLabel = get(XmlTag.user_label),
            persistedParams = DriverUrl.fromParams(
                get(XmlTag.param), get(XmlTag.param2), get(XmlTag.param3), get(XmlTag.param4), get(XmlTag.param5)
            ),
            website = get(XmlTag.website),
            description = get(XmlTag.description),
            userPromptText = get(XmlTag.user_prompt_text),
            encodePassword = getBoolean(XmlTag.encode_password, true)
        ).also {
            it.authenticate = getBoolean(XmlTag.authenticate, true)
            it.password = getBoolean(XmlTag.password, true)
            it.shareConnection = getBoolean(XmlTag.share_connection, false)
            it.hideExtensions = get(XmlTag.hide_extensions)
            it.skipPortIfDefault = getBoolean(XmlTag.skip_port_if_default, false)
            it.linuxCompatible = getBoolean(XmlTag.linux_compatible, true)
            it.defo = getBoolean(XmlTag.defo, false)
        }
        driver.addDependency(preset)
    }
}
