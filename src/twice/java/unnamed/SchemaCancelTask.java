/*
 * Schema loader whose cancellation follows its SchemaRunner owner.
 */
package unnamed;

import com.alravia.dbschema.schema.Schema;

public final class SchemaCancelTask extends SchemaLoader {
    final SchemaRunner owner;

    SchemaCancelTask(final Schema schema, final SchemaRunner owner, final ConnectionSource executor) {
        super(schema, executor);
        this.owner = owner;
    }

    @Override
    public boolean isCancelled() {
        // Cancelling the owner stops this loader at its next check.
        return this.owner.isCancelled();
    }
}
