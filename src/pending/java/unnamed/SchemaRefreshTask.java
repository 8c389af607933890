/*
 * Schema loader that reports status and progress to a ModelRefreshTask.
 */
package unnamed;

import com.alravia.dbschema.schema.Schema;

public final class SchemaRefreshTask extends SchemaLoader {
    final ModelRefreshTask owner;

    SchemaRefreshTask(final Schema schema, final ModelRefreshTask owner, final QueryExecutor executor) {
        super(schema, executor);
        this.owner = owner;
    }

    @Override
    public void onStatus(final String msg) {
        ModelRefreshTask.setStatus(this.owner, msg);
    }

    @Override
    public void incrementDoneCount() {
        // The superclass runs first, so the counts copied next include this step.
        super.incrementDoneCount();
        // Both done and total are copied on every step, since the total can change while loading.
        this.owner.setDoneCount(this.getDoneCount());
        this.owner.setTotalCount(this.getTotalCount());
    }
}
