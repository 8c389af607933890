/*
 * Class-based instance of the memberless AiToolModel annotation.
 */
package unnamed;

public final /* synthetic */ class AiToolModelMarkerNectar implements AiToolModel {
    /**
     * Every AiToolModel counts as equal, matching the hash code of 0.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof AiToolModel)) return false;
        return true;
    }

    public final int hashCode() {
        return 0;
    }

    public final String toString() {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolModel()";
    }

    public final Class annotationType() {
        return AiToolModel.class;
    }
}
