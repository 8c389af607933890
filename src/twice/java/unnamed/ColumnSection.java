/*
 * Two column sections, HEADER and MORE_COLUMNS, each tied to the AddressPart constant of the same
 * name. The Kotlin entries list is built once from values(), and Companion is made in the static
 * initializer.
 */
package unnamed;

import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The two parts a list of columns sits in.
 */
public enum ColumnSection {
    HEADER(AddressPart.HEADER),
    MORE_COLUMNS(AddressPart.MORE_COLUMNS);

    public static final ColumnSectionCompanion Companion;
    private final AddressPart part;

    public final AddressPart part() {
        return this.part;
    }

    ColumnSection(AddressPart part) {
        this.part = part;
    }

    public static EnumEntries<ColumnSection> getEntries() {
        return entries;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[])ColumnSection.values());

    static {
        Companion = new ColumnSectionCompanion(null);
    }
}
