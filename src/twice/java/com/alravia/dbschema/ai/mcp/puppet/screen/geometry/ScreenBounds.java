/*
 * Holds an immutable rectangle as four doubles, x, y, width and height, with getters, value
 * equality, hashing and text form. copy builds a new instance from explicit values, and
 * copy$default lets callers supply only some of them by taking the rest from an existing instance.
 * writeSelf and the bit-checked constructor carry the same four fields through serialization in a
 * fixed order, elements and bits 0 to 3.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.geometry;

import kotlin.jvm.JvmStatic;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.ScreenBoundsSerializer;
import unnamed.ScreenBoundsCompanion;
import unnamed.Serializable2;

@Serializable2
public final class ScreenBounds {
    private final double x;
    private final double y;
    private final double width;
    private final double height;

    public static final ScreenBoundsCompanion Companion = new ScreenBoundsCompanion(null);

    public ScreenBounds(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public  final double getX() {
        return x;
    }

    public final double getY() {
        return y;
    }

    public final double getWidth() {
        return width;
    }

    public final double getHeight() {
        return height;
    }

    /**
     * Always returns a new instance; the receiver's own fields are not read here, so every value
     * must be passed.
     */
    public final ScreenBounds copy(double x, double y, double width, double height) {
        return new ScreenBounds(x, y, width, height);
    }

    // Each bit set in mask takes that value from bounds instead of the argument
public static ScreenBounds copy$default(ScreenBounds bounds, double x, double y, double width, double height, int mask, Object unused) {
        // Example: mask = 5 sets bits 0 and 2, so x and width come from bounds while y and height
        // keep the passed values.
        if ((mask & 1) != 0) {
            x = bounds.x;
        }
        if ((mask & 2) != 0) {
            y = bounds.y;
        }
        if ((mask & 4) != 0) {
            width = bounds.width;
        }
        if ((mask & 8) != 0) {
            height = bounds.height;
        }
        // The result is a new object even when mask is 15 and every field comes from bounds.
        return bounds.copy(x, y, width, height);
    }

    @Override
    public String toString() {
        return "ScreenBounds(x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + ")";
    }

    @Override
    public int hashCode() {
        // Same 31-based fold over the fields in the order equals checks them, so equal bounds hash
        // equally.
        return (((Double.hashCode(x) * 31 + Double.hashCode(y)) * 31 + Double.hashCode(width)) * 31) + Double.hashCode(height);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ScreenBounds)) {
            return false;
        } else {
            ScreenBounds bounds = (ScreenBounds) other;
            // Double.compare makes NaN fields equal to each other and separates 0.0 from -0.0.
            if (Double.compare(x, bounds.x) != 0) {
                return false;
            } else if (Double.compare(y, bounds.y) != 0) {
                return false;
            } else if (Double.compare(width, bounds.width) != 0) {
                return false;
            } else {
                return !(Double.compare(height, bounds.height) != 0);
            }
        }
    }

    @JvmStatic
    public static final void writeSelf(ScreenBounds bounds, CompositeEncoder encoder, SerialDescriptor descriptor) {
        encoder.encodeDoubleElement(descriptor, 0, bounds.x);
        encoder.encodeDoubleElement(descriptor, 1, bounds.y);
        encoder.encodeDoubleElement(descriptor, 2, bounds.width);
        encoder.encodeDoubleElement(descriptor, 3, bounds.height);
    }

    // Deserialization constructor; all four fields are required
    public ScreenBounds(int seen, double x, double y, double width, double height, SerializationConstructorMarker marker) {
        // Bits 0 to 3 of seen flag x, y, width and height as decoded; seen = 11 lacks bit 2, so
        // width is reported missing.
        if (15 != (seen & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 15, ScreenBoundsSerializer.INSTANCE.getDescriptor());
        }
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
