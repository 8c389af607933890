/*
 * Holds an immutable line and column pair that kotlinx.serialization writes and reads as two int
 * elements. write$Self sends line at element 0 and column at element 1. The marker constructor
 * takes them back in the same order and checks through the seen1 bitmask that both were present.
 * equals, hashCode and toString all work from these same two values, so two carets with equal line
 * and column are interchangeable.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.address;

import kotlin.jvm.JvmStatic;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.CaretPositionSerializer;
import unnamed.CaretPositionCompanion;
import unnamed.SerializableModel;

@SerializableModel
public final class CaretPosition {
    private final int line;
    private final int column;
    public static final CaretPositionCompanion Companion = new CaretPositionCompanion(null);

    public final int getLine() {
        return this.line;
    }

    public final int getColumn() {
        return this.column;
    }

    @Override
    public String toString() {
        return "CaretPosition(line=" + line + ", column=" + column + ")";
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(line) * 31 + Integer.hashCode(column);
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) return true;
        if(!(other instanceof CaretPosition)) return false;
        CaretPosition that = (CaretPosition)other;
        if(line != that.line) return false;
        if(column != that.column) return false;
        return true;
    }

    /**
     * Takes any int for either field with no range check, so negative or zero positions are stored
     * as given.
     */
    public CaretPosition(int line, int column) {
        super();
        this.line = line;
        this.column = column;
    }

    @JvmStatic
    public static final void write$Self(CaretPosition self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // Element indices 0 and 1 must match the descriptor's field order and the bit positions
        // tested in the decoding constructor.
        output.encodeIntElement(serialDesc, 0, self.line);
        output.encodeIntElement(serialDesc, 1, self.column);
    }

    public CaretPosition(int seen1, int line, int column, SerializationConstructorMarker serializationConstructorMarker) {
        // Bit 0 marks line and bit 1 marks column as decoded, so both must be set: seen1 = 3
        // passes, while seen1 = 1 gives 3 & 1 = 1 and throws a missing-field error for column.
        if(3 != (3 & seen1)) PluginExceptionsKt.throwMissingFieldException(seen1, 3, CaretPositionSerializer.INSTANCE.getDescriptor());
        this.line = line;
        this.column = column;
    }
}
