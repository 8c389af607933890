/*
 * Runtime AiToolSecret annotation instance whose annotationType is AiToolSecret and whose toString
 * is a fixed string.
 */
package unnamed;

public final class AiToolSecretAnnotation2 implements AiToolSecret {
    @Override
    public final boolean equals(Object obj) {
        // Only the type is checked, so every AiToolSecret is equal; the constant hash 0 agrees
        // with that.
        if (!(obj instanceof AiToolSecret)) {
            return false;
        }
        AiToolSecret other = (AiToolSecret)obj;
        return true;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        return "@com.alravia.dbschema.ai.tool.definition.AiToolSecret()";
    }

    @Override
    public final Class annotationType() {
        return AiToolSecret.class;
    }
}
