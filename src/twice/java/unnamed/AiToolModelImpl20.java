package unnamed;

// Runtime instance of the AiToolModel annotation; it has no members, so all instances are equal.
public final class AiToolModelImpl20 implements AiToolModel {
    public AiToolModelImpl20() {
    }

    @Override
    public final boolean equals(Object o) {
        // Any AiToolModel counts as equal, since the annotation has no members to compare.
        if (!(o instanceof AiToolModel)) {
            return false;
        } else {
            AiToolModel other = (AiToolModel) o;
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Zero follows the annotation hash rule: a sum over members, and there are none.
        return 0;
    }

    @Override
    public final String toString() {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolModel()";
    }

    @Override
    public final Class annotationType() {
        return AiToolModel.class;
    }
}
