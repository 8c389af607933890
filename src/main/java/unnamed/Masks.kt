package unnamed

import java.net.InetAddress

/**
 * Prefix-length masking for [Cidr].
 */
internal object Masks {

    const val BITS: Int = 8

    /**
     * Zero every bit past [bits], on an address of either family.
     */
    fun mask(address: InetAddress, bits: Int): InetAddress {
        val bytes = address.address
        for (i in bytes.indices) {
            val keep = (bits - i * BITS).coerceIn(0, BITS)
            val octet = if (keep == 0) 0 else (0xFF shl (BITS - keep)) and 0xFF

            bytes[i] = (bytes[i].toInt() and octet).toByte()
        }
        return InetAddress.getByAddress(bytes)
    }
}
