/*
 * Writes the JdbcDriver list as the XML that DriverXmlParser reads back. The output has a drivers
 * root at version 1, one database element per driver, a driver element for each declaration that
 * belongs to that database, and a nested preset for each of that declaration's dependencies. Flags
 * and values that match the parser's defaults are left out, so only differences are written. The
 * XmlWriter is closed after the root element ends.
 */
package unnamed

import java.io.Writer

object DriverXmlWriter {

    @JvmStatic
    fun write(drivers: Collection<JdbcDriver>, writer: Writer) {
        val xl = XmlWriter(writer)
        xl.writeRaw("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n")
        xl.startElement(XmlTag.drivers).attribute(XmlTag.version, 1)

        for (db in drivers) {
            xl.startElement(XmlTag.database).attribute(XmlTag._name, db.name).attribute(XmlTag.inherited_dbms, db.parentName)
            // The parser treats a missing flag as enabled, so the flag is written only for
            // disabled drivers.
            if (!db.enabled) xl.attribute(XmlTag.authenticate_manual_url, false)

            for (drv in db.jars) {
                if (drv.name != db.name) continue // inherited driver definitions are not written
                xl.startElement(XmlTag.driver)
                    .attribute(XmlTag.id, drv.fingerprintId)
                    .attribute(XmlTag.cls, drv.driverClassNames.joinToString(";"))
                    .attribute(XmlTag.url_parameters_id, drv.artifactSignature)
                    .attribute(XmlTag.website, drv.url)
                    .attribute(XmlTag.user_prompt_text, drv.version)
                // the default delimiter "?" is not written
                if (drv.jarFileName != "?") xl.attribute(XmlTag.param_delimiter, drv.jarFileName)
                for (dep in drv.dependencies) {
                    // Each preset is written before the driver element closes, so it is nested
                    // inside the driver, where the parser expects to find it.
                    writePreset(xl, drv, dep)
                }
                xl.endElement(XmlTag.driver)
            }
            xl.endElement(XmlTag.database)
        }
        xl.endElement(XmlTag.drivers)
        xl.close()
    }

    private fun writePreset(xl: XmlWriter, driver: DriverDeclaration, driverUrl: DriverUrl) {
        xl.startElement(XmlTag.preset)
            .attribute(XmlTag.description, driverUrl.description)
            .attribute(XmlTag.url, escapeAngles(driverUrl.url))
            .attribute(XmlTag.params, driverUrl.params?.let { escapeAngles(it) })
        // The parser reads the default flag as an attribute of the preset.
        if (driverUrl.defo) xl.attribute(XmlTag.defo, true)
        xl.attribute(XmlTag.inst_label, driverUrl.instLabel)
            .attribute(XmlTag.user_label, driverUrl.userLabel)
        writeParams(xl, driverUrl)
        xl.attribute(XmlTag.hide_extensions, driverUrl.hideExtensions)
        if (driverUrl.skipPortIfDefault) xl.attribute(XmlTag.skip_port_if_default, true)
        if (!driverUrl.linuxCompatible) xl.attribute(XmlTag.linux_compatible, false)
        if (!driverUrl.authenticate) xl.attribute(XmlTag.authenticate, false)
        if (!driverUrl.password) xl.attribute(XmlTag.password, false)
        if (driverUrl.shareConnection) xl.attribute(XmlTag.share_connection, true)
        if (!driverUrl.encodePassword) xl.attribute(XmlTag.encode_password, false)
        // The website and prompt text of a preset are written only when they differ from the
        // driver's url and version.
        if (driverUrl.website != driver.url) xl.attribute(XmlTag.website, driverUrl.website)
        if (driverUrl.userPromptText != driver.version) xl.attribute(XmlTag.user_prompt_text, driverUrl.userPromptText)
        xl.endElement(XmlTag.preset)
    }

    /**
     * Angle brackets are stored as braces and turned back by the parser; for example, "<db>"
     * becomes "{db}".
     */
    private fun escapeAngles(s: String): String = s.replace(Regex("<"), "{").replace(Regex(">"), "}")

    // Writes the value of each extra parameter kind into its param attribute.
    private fun writeParams(xl: XmlWriter, driverUrl: DriverUrl) {
        // The positions 0 to 4 line up with the parser's param to param5 arguments.
        val attributes = arrayOf(XmlTag.param, XmlTag.param2, XmlTag.param3, XmlTag.param4, XmlTag.param5)
        for (kind in ConnectionParamKind.extraKinds) {
            // Each kind's place among the extra kinds chooses its attribute.
            xl.attribute(attributes[UrlParams.indexOfParam(kind)], driverUrl.paramValue(kind))
        }
    }
}
