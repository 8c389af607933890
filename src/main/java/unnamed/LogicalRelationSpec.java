/*
 * Carries an optional relation type, cardinality, flag, count and limit, each nullable so an unset
 * field stays distinct from a supplied value.
 */
package unnamed;

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.LogicalCardinality;
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.LogicalRelationType;

public final class LogicalRelationSpec {
    private final LogicalRelationType relationType;
    private final LogicalCardinality cardinality;
    /**
     * Boxed types let null mean "not given", separate from false or zero.
     */
    private final Boolean flag;
    private final Integer count;
    private final Integer limit;

    public LogicalRelationSpec(LogicalRelationType relationType, LogicalCardinality cardinality, Boolean flag, Integer count, Integer limit) {
        this.relationType = relationType;
        this.cardinality = cardinality;
        this.flag = flag;
        this.count = count;
        this.limit = limit;
    }

    public final LogicalRelationType getRelationType() {
        return this.relationType;
    }

    public final LogicalCardinality getCardinality() {
        return this.cardinality;
    }

    public final Boolean getFlag() {
        return this.flag;
    }

    public final Integer getCount() {
        return this.count;
    }

    public final Integer getLimit() {
        return this.limit;
    }

    /**
     * True when at least one of the five fields is non-null; false only for a spec built with all
     * five null.
     */
    public final boolean isSet() {
        return this.relationType != null || this.cardinality != null || this.flag != null || this.count != null || this.limit != null;
    }
}
