/*
 * A member-less Serializable2 annotation object; CaptureSubjectSerializer puts one of these into
 * its annotation arrays.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class AiToolModelAnnotation42 implements Serializable2 {
    /**
     * Equality holds for any Serializable2 because nothing else is compared, and the hash is 0.
     */
    @Override
    public final boolean equals(Object o) {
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
