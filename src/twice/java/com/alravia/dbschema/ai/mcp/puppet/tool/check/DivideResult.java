/*
 * Wraps the int quotient of a divide request for kotlinx.serialization. write$Self encodes the
 * quotient as element 0, and the three-argument constructor rebuilds it after checking that the
 * field was present. The one-argument constructor builds results directly, and equality and
 * hashing depend only on the quotient.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.check;

import kotlin.jvm.JvmStatic;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.DivideResultSerializer;
import unnamed.DivideResultCompanion;
import unnamed.Serializable2;

@Serializable2
public final class DivideResult {
    public static final DivideResultCompanion Companion = new DivideResultCompanion(null);
    private final int quotient;

    public DivideResult(int quotient) {
        this.quotient = quotient;
    }

    @Override
    public String toString() {
        return "DivideResult(quotient=" + this.quotient + ")";
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.quotient);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DivideResult)) {
            return false;
        }
        DivideResult result = (DivideResult) object;
        if (this.quotient != result.quotient) {
            return false;
        }
        return true;
    }

    @JvmStatic
    public static final void write$Self(DivideResult self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // Index 0 is the only element and matches bit 0 of seen0 in the deserialization
        // constructor.
        output.encodeIntElement(serialDesc, 0, self.quotient);
    }

    // Deserialization constructor; the quotient field is required.
    public DivideResult(int seen0, int quotient, SerializationConstructorMarker serializationConstructorMarker) {
        // Only bit 0 is tested: a seen0 of 0 throws a missing field exception, while 1 or any odd
        // value passes.
        if (1 != (1 & seen0)) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 1, DivideResultSerializer.INSTANCE.getDescriptor());
        }
        this.quotient = quotient;
    }
}
