package unnamed

/**
 * The attribute types of an X.500 distinguished name that certificate descriptions show, with
 * the short name and object identifier each is written with.
 */
enum class AttributeName(val shortName: String, val oid: String) {
    COMMON_NAME("CN", "2.5.4.3"),
    SERIAL_NUMBER("SERIALNUMBER", "2.5.4.5"),
    COUNTRY("C", "2.5.4.6"),
    LOCALITY("L", "2.5.4.7"),
    STATE("ST", "2.5.4.8"),
    STREET("STREET", "2.5.4.9"),
    ORGANIZATION("O", "2.5.4.10"),
    ORGANIZATIONAL_UNIT("OU", "2.5.4.11"),
    TITLE("T", "2.5.4.12"),
    USER_ID("UID", "0.9.2342.19200300.100.1.1"),
    DOMAIN_COMPONENT("DC", "0.9.2342.19200300.100.1.25"),
    EMAIL_ADDRESS("EMAILADDRESS", "1.2.840.113549.1.9.1");

    companion object {
        /** The type an RDN names, by short name (any case) or by object identifier; null when unknown. */
        fun findByName(id: String): AttributeName? =
            entries.firstOrNull { it.shortName.equals(id, ignoreCase = true) || it.oid == id }
    }
}
