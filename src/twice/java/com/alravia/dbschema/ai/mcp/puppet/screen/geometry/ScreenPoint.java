/*
 * Holds an immutable pair of double coordinates with getters, value equality, hashing and text
 * form. writeSelf encodes x then y as elements 0 and 1, and the four-argument constructor rebuilds
 * a point on decode after checking that both were read.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.geometry;

import kotlin.jvm.JvmStatic;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.ScreenPointSerializer;
import unnamed.ScreenPointCompanion;
import unnamed.Serializable2;

@Serializable2
public final class ScreenPoint {
    private final double x;
    private final double y;

    public static final ScreenPointCompanion Companion = new ScreenPointCompanion(null);

    public ScreenPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public  final double getX() {
        return x;
    }

    public final double getY() {
        return y;
    }

    @Override
    public String toString() {
        return "ScreenPoint(x=" + x + ", y=" + y + ")";
    }

    @Override
    public int hashCode() {
        // Example: for (1.0, 2.0) the result is Double.hashCode(1.0) * 31 + Double.hashCode(2.0),
        // with int overflow simply wrapping.
        return Double.hashCode(x) * 31 + Double.hashCode(y);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ScreenPoint)) {
            return false;
        } else {
            ScreenPoint point = (ScreenPoint) other;
            // Double.compare treats NaN as equal to NaN and 0.0 as distinct from -0.0, matching
            // the bit-based view of hashCode.
            if (Double.compare(x, point.x) != 0) {
                return false;
            } else {
                return !(Double.compare(y, point.y) != 0);
            }
        }
    }

    @JvmStatic
    public static final void writeSelf(ScreenPoint point, CompositeEncoder encoder, SerialDescriptor descriptor) {
        encoder.encodeDoubleElement(descriptor, 0, point.x);
        encoder.encodeDoubleElement(descriptor, 1, point.y);
    }

    // Deserialization constructor; both fields are required
    public ScreenPoint(int seen, double x, double y, SerializationConstructorMarker marker) {
        // seen = 2 means only y arrived: 2 & 3 = 2, not 3, so decoding throws a missing-field
        // error for x.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, ScreenPointSerializer.INSTANCE.getDescriptor());
        }
        this.x = x;
        this.y = y;
    }
}
