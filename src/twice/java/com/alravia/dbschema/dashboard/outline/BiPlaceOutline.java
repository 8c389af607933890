package com.alravia.dbschema.dashboard.outline;

import kotlin.jvm.JvmStatic;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.BiPlaceOutlineSerializer;
import unnamed.BiPlaceOutlineCompanion;
import unnamed.Serializable2;

/**
 * Serializable placement of an item in a grid.
 *
 * Properties:
 * - {@code row}: the row where the item is placed.
 * - {@code col}: the column where the item is placed.
 * - {@code rowSpan}: the number of rows the item spans.
 * - {@code colSpan}: the number of columns the item spans.
 *
 * The method {@code writeSelf} writes the properties to a {@link CompositeEncoder}.
 */
@Serializable2
public final class BiPlaceOutline {

    public static final BiPlaceOutlineCompanion Companion = new BiPlaceOutlineCompanion(null);
    private final int row;
    private final int col;
    private final int rowSpan;
    private final int colSpan;

    @Override
    public String toString() {
        return "BiPlaceOutline(row=" + this.row + ", col=" + this.col + ", rowSpan=" + this.rowSpan + ", colSpan=" + this.colSpan + ")";
    }

    @Override
    public int hashCode() {
        // Combines the four fields in declaration order with the 31 multiplier. For example,
        // row=1, col=2, rowSpan=1, colSpan=1 gives ((1*31+2)*31+1)*31+1 = 31745.
        return (((((Integer.hashCode(this.row) * 31) + Integer.hashCode(this.col)) * 31) + Integer.hashCode(this.rowSpan)) * 31) + Integer.hashCode(this.colSpan);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BiPlaceOutline)) {
            return false;
        }
        if (this.row != ((BiPlaceOutline) other).row) {
            return false;
        }
        if (this.col != ((BiPlaceOutline) other).col) {
            return false;
        }
        if (this.rowSpan != ((BiPlaceOutline) other).rowSpan) {
            return false;
        }
        if (this.colSpan != ((BiPlaceOutline) other).colSpan) {
            return false;
        }
        return true;
    }

    /**
     * Indexes 0 to 3 fix the wire order as row, col, rowSpan, colSpan. They must stay aligned with
     * the descriptor and the decoding constructor.
     */
    @JvmStatic
    public static final void writeSelf(BiPlaceOutline self, CompositeEncoder output, SerialDescriptor serialDesc) {
        output.encodeIntElement(serialDesc, 0, self.row);
        output.encodeIntElement(serialDesc, 1, self.col);
        output.encodeIntElement(serialDesc, 2, self.rowSpan);
        output.encodeIntElement(serialDesc, 3, self.colSpan);
    }

    // Used by the generated serializer; the mask tells which fields were present.
    public BiPlaceOutline(int seen, int row, int col, int rowSpan, int colSpan, SerializationConstructorMarker marker) {
        // Mask 0xf (15) requires all four bits, one per field in index order. For example, seen =
        // 7 means colSpan is missing and decoding throws. No range check is made, so zero or
        // negative spans are accepted as given.
        if (15 != (0xf & seen)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 15, BiPlaceOutlineSerializer.INSTANCE.getDescriptor());
        }
        this.row = row;
        this.col = col;
        this.rowSpan = rowSpan;
        this.colSpan = colSpan;
    }
}
