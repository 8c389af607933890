/*
 * Implements the Serializable2 annotation interface as a value with no members: every instance
 * equals any Serializable2, hashes to 0 to stay consistent, and prints a fixed annotation string.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class AiToolModelMarker4 implements Serializable2 {
    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Serializable2)) {
            return false;
        }
        Serializable2 tag = (Serializable2) other;
        return true;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolModel()";
    }

    @Override
    public final Class<? extends Annotation> annotationType() {
        return Serializable2.class;
    }
}
