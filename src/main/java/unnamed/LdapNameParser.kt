/*
 * Converts an RFC 2253 distinguished name into a DistinguishedName: LdapName does the parsing,
 * then each RDN's attributes are flattened into CertificateAttribute entries, kept in the order
 * written in the string.
 */
package unnamed

import javax.naming.directory.Attribute
import javax.naming.ldap.LdapName
import javax.naming.ldap.Rdn

internal object LdapNameParser {
    /**
     * Parses [rfc2253DistinguishedName] into a [DistinguishedName]. Each RDN's [String] value and [ByteArray] value
     * are both converted to a [String], as a [CertificateAttribute] does not store binary values.
     */
    fun parse(rfc2253DistinguishedName: String): DistinguishedName {
        val ldapName = LdapName(rfc2253DistinguishedName)

        val attributes = ArrayList<CertificateAttribute>()

        // LdapName lists RDNs rightmost first, so reversing gives written order: "CN=a,O=b" yields
        // CN before O.
        for (rdn in ldapName.rdns.reversed()) {
            attributes.addAll(rdn.toAttributeEntries())
        }

        return DistinguishedName(attributes)
    }

    private fun Rdn.toAttributeEntries(): List<CertificateAttribute> {
        val collector = ArrayList<CertificateAttribute>()

        val all = toAttributes().all
        while (all.hasMore()) {
            val javaxAttr: Attribute = all.next()

            // Attribute types that AttributeName.findByName does not know are dropped.
            val name = AttributeName.findByName(javaxAttr.id) ?: continue

            // A multi-valued attribute yields one entry per value.
            for (i in 0 until javaxAttr.size()) {
                val value = javaxAttr[i].toDisplayString()

                collector.add(CertificateAttribute(name, value))
            }
        }

        return collector
    }

    private fun Any?.toDisplayString(): String {
        return when (this) {
            is String -> this
            is ByteArray -> "{{ ByteArray[$size] }}"
            else -> toString()
        }
    }
}
