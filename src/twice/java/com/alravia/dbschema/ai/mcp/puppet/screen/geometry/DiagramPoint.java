/*
 * Holds an immutable pair of double coordinates as a value type with equality, hashing and text
 * form, plus serialization hooks. writeSelf encodes x and y as elements 0 and 1, and the
 * bit-checked constructor rebuilds an instance when decoding.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.geometry;

import kotlin.jvm.JvmStatic;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.DiagramPointSerializer;
import unnamed.DiagramPointCompanion;
import unnamed.Serializable2;

@Serializable2
public final class DiagramPoint {
    private final double x;
    private final double y;

    public static final DiagramPointCompanion Companion = new DiagramPointCompanion(null);

    public  final double getX() {
        return x;
    }

    public final double getY() {
        return y;
    }

    @Override
    public String toString() {
        return "DiagramPoint(x=" + x + ", y=" + y + ")";
    }

    @Override
    public int hashCode() {
        // Hash folds both coordinates with factor 31 and agrees with equals, since both rely on
        // the double bit patterns.
        return Double.hashCode(x) * 31 + Double.hashCode(y);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DiagramPoint)) {
            return false;
        } else {
            DiagramPoint point = (DiagramPoint) other;
            // Double.compare rather than == makes NaN equal NaN and keeps 0.0 apart from -0.0.
            if (Double.compare(x, point.x) != 0) {
                return false;
            } else {
                return !(Double.compare(y, point.y) != 0);
            }
        }
    }

    @JvmStatic
    public static final void writeSelf(DiagramPoint point, CompositeEncoder encoder, SerialDescriptor descriptor) {
        encoder.encodeDoubleElement(descriptor, 0, point.x);
        encoder.encodeDoubleElement(descriptor, 1, point.y);
    }

    // Deserialization constructor; both fields are required
    public  DiagramPoint(int seen, double x, double y, SerializationConstructorMarker marker) {
        // Bit 0 marks x as read and bit 1 marks y; for example seen = 1 gives 1 & 3 = 1, not 3, so
        // decoding fails with a missing-field error for y.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, DiagramPointSerializer.INSTANCE.getDescriptor());
        }
        this.x = x;
        this.y = y;
    }
}
