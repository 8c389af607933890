/*
 * Five address kinds, each tied one-to-one to the AddressPart constant of the same name.
 * getEntries returns the Kotlin entries list, which is built once from values(). Companion is
 * created in the static initializer.
 */
package unnamed;

import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The parts an address is spelled out from.
 */
public enum AddressKind {
    NAME(AddressPart.NAME),
    INDEX(AddressPart.INDEX),
    FK(AddressPart.FK),
    COLLAPSE(AddressPart.COLLAPSE),
    CHECKBOX(AddressPart.CHECKBOX);

    public static final AddressKindCompanion Companion;
    private final AddressPart part;

    public final AddressPart part() {
        return this.part;
    }

    AddressKind(AddressPart part) {
        this.part = part;
    }

    public static EnumEntries<AddressKind> getEntries() {
        return entries;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[])AddressKind.values());

    static {
        Companion = new AddressKindCompanion(null);
    }
}
