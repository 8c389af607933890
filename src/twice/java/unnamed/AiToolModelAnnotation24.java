/*
 * Runtime Serializable2 annotation instance whose annotationType is Serializable2 and whose
 * toString is a fixed string.
 */
package unnamed;

public final class AiToolModelAnnotation24 implements Serializable2 {
    @Override
    public final boolean equals(Object obj) {
        // Only the type is checked, so every Serializable2 is equal; the constant hash 0 agrees
        // with that.
        if (!(obj instanceof Serializable2)) {
            return false;
        }
        Serializable2 other = (Serializable2)obj;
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
    public final Class annotationType() {
        return Serializable2.class;
    }
}
