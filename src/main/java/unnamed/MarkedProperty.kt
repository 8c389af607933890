/*
 * Names one element of a serial descriptor by its index and prints it as serialName.elementName.
 * Both names are read from the descriptor on each access.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

class MarkedProperty(
    val descriptor: SerialDescriptor,
    val elementIndex: Int,
) {
    val serialName: String get() = descriptor.serialName
    val elementName: String get() = descriptor.getElementName(elementIndex)

    override fun toString(): String = "$serialName.$elementName"
}
