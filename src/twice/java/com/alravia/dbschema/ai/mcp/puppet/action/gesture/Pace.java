/*
 * Holds ten immutable timing and speed values, with value-based equality and one shared default
 * instance. Instances come either from the public constructor or from the serialization
 * constructor, which rejects input missing any field. writeSelf emits the same ten fields at
 * element indices 0 to 9, so the field order in writeSelf, in both constructors and in the
 * descriptor must stay aligned.
 */
package com.alravia.dbschema.ai.mcp.puppet.action.gesture;

import kotlin.jvm.JvmStatic;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.PaceSerializer;
import unnamed.PaceCompanion;
import unnamed.Serializable2;

/**
 * Timing settings for input actions.
 */
@Serializable2
public final class Pace {
    /**
     * Every field is final and set only in a constructor, so an instance never changes after
     * creation. No range checks are applied, so zero or negative values are stored as given.
     */
    private final double scale;
    private final long arrivalMs;
    private final long menuDwellMs;
    private final long pressMs;
    private final long doubleClickGapMs;
    private final double cursorSpeed;
    private final long keystrokeMs;
    private final double keystrokeJitter;
    private final long typingBudgetMs;
    private final double maxTypingSpeedup;

    public Pace(double scale, long arrivalMs, long menuDwellMs, long pressMs,
                long doubleClickGapMs, double cursorSpeed, long keystrokeMs,
                double keystrokeJitter, long typingBudgetMs, double maxTypingSpeedup) {
        this.scale = scale;
        this.arrivalMs = arrivalMs;
        this.menuDwellMs = menuDwellMs;
        this.pressMs = pressMs;
        this.doubleClickGapMs = doubleClickGapMs;
        this.cursorSpeed = cursorSpeed;
        this.keystrokeMs = keystrokeMs;
        this.keystrokeJitter = keystrokeJitter;
        this.typingBudgetMs = typingBudgetMs;
        this.maxTypingSpeedup = maxTypingSpeedup;
    }

    public final double getScale() {
        return scale;
    }

    public final long getArrivalMs() {
        return arrivalMs;
    }

    public final long getMenuDwellMs() {
        return menuDwellMs;
    }

    public final long getPressMs() {
        return pressMs;
    }

    public final long getDoubleClickGapMs() {
        return doubleClickGapMs;
    }

    public final double getCursorSpeed() {
        return cursorSpeed;
    }

    public final long getKeystrokeMs() {
        return keystrokeMs;
    }

    public final double getKeystrokeJitter() {
        return keystrokeJitter;
    }

    public final long getTypingBudgetMs() {
        return typingBudgetMs;
    }

    public final double getMaxTypingSpeedup() {
        return maxTypingSpeedup;
    }

    /**
     * Always returns the same instance. Pace has no setters, so callers share it without being
     * able to alter it.
     */
    public static final Pace getDefault() {
        return DEFAULT;
    }

    public String toString() {
        return "Pace(scale=" + this.scale + ", arrivalMs=" + this.arrivalMs + ", menuDwellMs=" + this.menuDwellMs + ", pressMs=" + this.pressMs + ", doubleClickGapMs=" + this.doubleClickGapMs + ", cursorSpeed=" + this.cursorSpeed + ", keystrokeMs=" + this.keystrokeMs + ", keystrokeJitter=" + this.keystrokeJitter + ", typingBudgetMs=" + this.typingBudgetMs + ", maxTypingSpeedup=" + this.maxTypingSpeedup + ")";
    }

    /**
     * Folds each field into the usual 31-multiplier hash in declaration order. Double.hashCode and
     * Long.hashCode mix all 64 bits, which matches the field-by-field comparison in equals, so
     * equal instances hash alike.
     */
    public int hashCode() {
        int result = Double.hashCode(this.scale);
        result = result * 31 + Long.hashCode(this.arrivalMs);
        result = result * 31 + Long.hashCode(this.menuDwellMs);
        result = result * 31 + Long.hashCode(this.pressMs);
        result = result * 31 + Long.hashCode(this.doubleClickGapMs);
        result = result * 31 + Double.hashCode(this.cursorSpeed);
        result = result * 31 + Long.hashCode(this.keystrokeMs);
        result = result * 31 + Double.hashCode(this.keystrokeJitter);
        result = result * 31 + Long.hashCode(this.typingBudgetMs);
        result = result * 31 + Double.hashCode(this.maxTypingSpeedup);
        return result;
    }

    /**
     * Doubles are compared with Double.compare rather than ==. Two NaN values therefore count as
     * equal and 0.0 differs from -0.0, which keeps equals consistent with Double.hashCode.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Pace)) {
            return false;
        } else {
            Pace pace = (Pace)other;
            if (Double.compare(this.scale, pace.scale) != 0) {
                return false;
            } else if (this.arrivalMs != pace.arrivalMs) {
                return false;
            } else if (this.menuDwellMs != pace.menuDwellMs) {
                return false;
            } else if (this.pressMs != pace.pressMs) {
                return false;
            } else if (this.doubleClickGapMs != pace.doubleClickGapMs) {
                return false;
            } else if (Double.compare(this.cursorSpeed, pace.cursorSpeed) != 0) {
                return false;
            } else if (this.keystrokeMs != pace.keystrokeMs) {
                return false;
            } else if (Double.compare(this.keystrokeJitter, pace.keystrokeJitter) != 0) {
                return false;
            } else if (this.typingBudgetMs != pace.typingBudgetMs) {
                return false;
            } else {
                return Double.compare(this.maxTypingSpeedup, pace.maxTypingSpeedup) == 0;
            }
        }
    }

    /**
     * The index numbers are element positions in the descriptor. A field moved or added here must
     * take the same position there and in the serialization constructor, or decoded values land in
     * the wrong field.
     */
    @JvmStatic
    public static final void writeSelf(Pace self, CompositeEncoder output, SerialDescriptor serialDesc) {
        output.encodeDoubleElement(serialDesc, 0, self.scale);
        output.encodeLongElement(serialDesc, 1, self.arrivalMs);
        output.encodeLongElement(serialDesc, 2, self.menuDwellMs);
        output.encodeLongElement(serialDesc, 3, self.pressMs);
        output.encodeLongElement(serialDesc, 4, self.doubleClickGapMs);
        output.encodeDoubleElement(serialDesc, 5, self.cursorSpeed);
        output.encodeLongElement(serialDesc, 6, self.keystrokeMs);
        output.encodeDoubleElement(serialDesc, 7, self.keystrokeJitter);
        output.encodeLongElement(serialDesc, 8, self.typingBudgetMs);
        output.encodeDoubleElement(serialDesc, 9, self.maxTypingSpeedup);
    }

    public static final PaceCompanion Companion = new PaceCompanion(null);
    /**
     * Built once when the class loads and returned by getDefault. Durations are given as longs,
     * while scale, cursorSpeed, keystrokeJitter and maxTypingSpeedup are doubles.
     */
    private static final Pace DEFAULT = new Pace(1.0, 150L, 800L, 90L, 120L, 1.0, 80L, 0.25, 4_000L, 3.0);

    /**
     * seen1 has one bit per element, with bit i set when element i was decoded. 1023 is the ten
     * low bits, so every field is required. For example, if scale was absent, seen1 is 1022; 1022
     * & 1023 is 1022, not 1023, so the missing-field exception is thrown before any field is
     * assigned.
     */
    public Pace(int seen1, double scale, long arrivalMs, long menuDwellMs, long pressMs, long doubleClickGapMs, double cursorSpeed, long keystrokeMs, double keystrokeJitter, long typingBudgetMs, double maxTypingSpeedup, SerializationConstructorMarker marker) {
        if ((1023 & seen1) != 1023) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 1023, PaceSerializer.INSTANCE.getDescriptor());
        }

        this.scale = scale;
        this.arrivalMs = arrivalMs;
        this.menuDwellMs = menuDwellMs;
        this.pressMs = pressMs;
        this.doubleClickGapMs = doubleClickGapMs;
        this.cursorSpeed = cursorSpeed;
        this.keystrokeMs = keystrokeMs;
        this.keystrokeJitter = keystrokeJitter;
        this.typingBudgetMs = typingBudgetMs;
        this.maxTypingSpeedup = maxTypingSpeedup;
    }
}
