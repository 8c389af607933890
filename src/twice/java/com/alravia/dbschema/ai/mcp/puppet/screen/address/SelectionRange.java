/*
 * Holds an immutable from and to pair of ints that kotlinx.serialization writes and reads as two
 * elements. write$Self emits from at index 0 and to at index 1. The marker constructor rebuilds
 * the pair after checking through seen1 that both were decoded. Value equality, hashing and the
 * printed form all use the same two fields, and no ordering between from and to is enforced.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.address;

import kotlin.jvm.JvmStatic;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.SelectionRangeSerializer;
import unnamed.SelectionRangeCompanion;
import unnamed.SerializableModel;

@SerializableModel
public final class SelectionRange {
    private final int from;
    private final int to;
    public static final SelectionRangeCompanion Companion = new SelectionRangeCompanion(null);

    public final int getFrom() {
        return this.from;
    }

    public final int getTo() {
        return this.to;
    }

    @Override
    public String toString() {
        return "SelectionRange(from=" + from + ", to=" + to + ")";
    }

    @Override
    public int hashCode() {
        // For from 3 and to 8 the hash is 3 * 31 + 8 = 101, so swapped pairs such as 8 and 3 hash
        // differently (251).
        return Integer.hashCode(from) * 31 + Integer.hashCode(to);
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) return true;
        if(!(other instanceof SelectionRange)) return false;
        SelectionRange that = (SelectionRange)other;
        if(from != that.from) return false;
        if(to != that.to) return false;
        return true;
    }

    @JvmStatic
    public static final void write$Self(SelectionRange self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // Indices 0 and 1 tie each field to its slot in the descriptor and to the matching bit
        // tested in the constructor below.
        output.encodeIntElement(serialDesc, 0, self.from);
        output.encodeIntElement(serialDesc, 1, self.to);
    }

    public SelectionRange(int seen1, int from, int to, SerializationConstructorMarker serializationConstructorMarker) {
        // Both low bits must be set: seen1 = 2 leaves 3 & 2 = 2, so the missing from field raises
        // an exception before any field is assigned.
        if(3 != (3 & seen1)) PluginExceptionsKt.throwMissingFieldException(seen1, 3, SelectionRangeSerializer.INSTANCE.getDescriptor());
        this.from = from;
        this.to = to;
    }
}
