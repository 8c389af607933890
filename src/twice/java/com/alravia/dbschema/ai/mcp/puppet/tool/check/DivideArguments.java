/*
 * Holds the two int operands, left and right, of a divide request and carries them through
 * kotlinx.serialization. write$Self encodes the fields in descriptor order. The four-argument
 * constructor rebuilds an instance only after checking a presence bitmask. Equality and hashing
 * use both fields, so equal pairs behave as the same map key.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.check;

import kotlin.jvm.JvmStatic;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.DivideArgumentsSerializer;
import unnamed.DivideArgumentsCompanion;
import unnamed.Serializable2;

@Serializable2
public final class DivideArguments {
    public static final DivideArgumentsCompanion Companion = new DivideArgumentsCompanion(null);
    private final int left;
    private final int right;

    public final int getLeft() {
        return this.left;
    }

    public final int getRight() {
        return this.right;
    }

    @Override
    public String toString() {
        return "DivideArguments(left=" + this.left + ", right=" + this.right + ")";
    }

    @Override
    public int hashCode() {
        // Computes 31 * left + right: left 2 and right 3 give 65, while left 3 and right 2 give
        // 95, so swapped operands usually hash apart.
        return (Integer.hashCode(this.left) * 31) + Integer.hashCode(this.right);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DivideArguments)) {
            return false;
        }
        DivideArguments arguments = (DivideArguments) object;
        if (this.left != arguments.left) {
            return false;
        }
        if (this.right != arguments.right) {
            return false;
        }
        return true;
    }

    @JvmStatic
    public static final void write$Self(DivideArguments self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // Indices 0 and 1 must match the descriptor order and the bits tested in the
        // deserialization constructor.
        output.encodeIntElement(serialDesc, 0, self.left);
        output.encodeIntElement(serialDesc, 1, self.right);
    }

    // Deserialization constructor; both fields are required.
    public DivideArguments(int seen0, int left, int right, SerializationConstructorMarker serializationConstructorMarker) {
        // Bit 0 marks left and bit 1 marks right. A seen0 of 1 masks to 1, not 3, and throws. A
        // seen0 of 3, or of 7, passes because extra bits are masked off.
        if (3 != (3 & seen0)) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 3, DivideArgumentsSerializer.INSTANCE.getDescriptor());
        }
        this.left = left;
        this.right = right;
    }
}
