/*
 * Annotation instance with no members: equals accepts any AiToolModel, and hashCode returns 0,
 * which is what the Annotation contract gives an annotation with no members.
 */
package unnamed;

import java.lang.annotation.Annotation;

/** An instance of the {@link AiToolModel} annotation. */
public final class AiToolModelAnnotation implements AiToolModel {
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof AiToolModel)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        // A fixed string, since no member values exist to print.
        return "@com.alravia.dbschema.ai.tool.schema.AiToolModel()";
    }

    @Override
    public final Class<? extends Annotation> annotationType() {
        return AiToolModel.class;
    }
}
