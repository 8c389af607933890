/*
 * Supplies a member-less Serializable2 annotation instance: annotationType reports Serializable2
 * and toString returns fixed annotation-style text.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class AiToolModelTag implements Serializable2 {

    @Override
    public final boolean equals(Object o) {
        // Only the type is tested, so every Serializable2 counts as equal, which matches the
        // constant hash code 0.
        if (!(o instanceof Serializable2)) return false;
        Serializable2 that = (Serializable2) o;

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
