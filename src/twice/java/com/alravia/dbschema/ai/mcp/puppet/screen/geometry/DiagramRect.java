/*
 * Holds an immutable rectangle as four doubles, x and y plus width and height, with value
 * equality, hashing and text form. writeSelf encodes the fields as elements 0 to 3 in that order,
 * and the bit-checked constructor rebuilds an instance on decode, so both must keep the same field
 * order.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.geometry;

import kotlin.jvm.JvmStatic;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.DiagramRectSerializer;
import unnamed.DiagramRectCompanion;
import unnamed.Serializable2;

@Serializable2
public final class DiagramRect {
    private final double x;
    private final double y;
    private final double width;
    private final double height;

    public static final DiagramRectCompanion Companion = new DiagramRectCompanion(null);

    public DiagramRect(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "DiagramRect(x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + ")";
    }

    @Override
    public int hashCode() {
        // Folds the four field hashes in declaration order with factor 31, matching the
        // field-by-field check in equals.
        return (((Double.hashCode(x) * 31 + Double.hashCode(y)) * 31 + Double.hashCode(width)) * 31) + Double.hashCode(height);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DiagramRect)) {
            return false;
        } else {
            DiagramRect rect = (DiagramRect) other;
            // Fields are compared with Double.compare, so NaN matches NaN and 0.0 does not match
            // -0.0; the first differing field ends the check.
            if (Double.compare(x, rect.x) != 0) {
                return false;
            } else if (Double.compare(y, rect.y) != 0) {
                return false;
            } else if (Double.compare(width, rect.width) != 0) {
                return false;
            } else {
                return !(Double.compare(height, rect.height) != 0);
            }
        }
    }

    @JvmStatic
    public static final void writeSelf(DiagramRect rect, CompositeEncoder encoder, SerialDescriptor descriptor) {
        // Element indices 0 to 3 are the same positions the decoding constructor checks as bits 0
        // to 3 of seen.
        encoder.encodeDoubleElement(descriptor, 0, rect.x);
        encoder.encodeDoubleElement(descriptor, 1, rect.y);
        encoder.encodeDoubleElement(descriptor, 2, rect.width);
        encoder.encodeDoubleElement(descriptor, 3, rect.height);
    }

    // Deserialization constructor; all four fields are required
    public DiagramRect(int seen, double x, double y, double width, double height, SerializationConstructorMarker marker) {
        // All four bits must be set: seen = 7 means height was absent, 7 & 15 = 7, so decoding
        // throws.
        if (15 != (seen & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 15, DiagramRectSerializer.INSTANCE.getDescriptor());
        }
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
