/*
 * Orders schemas by their catalog-qualified names; Kotlin's compareValues puts a null name before
 * any non-null one.
 */
package unnamed;

import com.alravia.dbschema.schema.Schema;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SchemaNameComparator implements Comparator<Schema> {
    public final int compare(Schema schema, Schema schema2) {
        return ComparisonsKt.compareValues(schema.getNameWithCatalog(), schema2.getNameWithCatalog());
    }
}
