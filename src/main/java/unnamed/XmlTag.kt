package unnamed

/**
 * The elements and attributes of the drivers file (drivers.xml) that [DriverXmlParser] reads and
 * [DriverXmlWriter] writes.
 */
@Suppress("EnumEntryName")
enum class XmlTag {
    // elements
    drivers, database, driver, preset,
    // attributes
    version, _name, id, cls, url, params, website, description, inherited_dbms, authenticate_manual_url,
    user_prompt_text, param_delimiter, url_parameters_id, inst_label, user_label,
    param, param2, param3, param4, param5,
    encode_password, authenticate, password, share_connection, hide_extensions, skip_port_if_default,
    linux_compatible, defo;

    /** The name in the file: `_name` stands for the attribute `name`, as the readers take it. */
    override fun toString(): String = PropertyNames.normalize(name)
}
