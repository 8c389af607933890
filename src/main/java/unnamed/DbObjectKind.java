/*
 * Enumerates database object kinds plus the two logical combiners OR and AND, ties each to the
 * model class its items carry, and gives each kind its containment parent. Tables sit under
 * Schemas, and the four table member kinds sit under Tables.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.AbstractUnit;
import com.alravia.dbschema.schema.Column;
import com.alravia.dbschema.schema.Constraint;
import com.alravia.dbschema.schema.ForeignKey;
import com.alravia.dbschema.schema.Index;
import com.alravia.dbschema.schema.Schema;
import com.alravia.dbschema.schema.Table;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DbObjectKind {
    Schemas(Schema.class),
    Tables(Table.class),
    Columns(Column.class),
    Indices(Index.class),
    ForeignKeys(ForeignKey.class),
    Constraints(Constraint.class),
    /**
     * OR and AND share one model class, so getModelClass alone cannot tell them apart.
     */
    OR(AbstractUnit.class),
    AND(AbstractUnit.class);

    private final Class modelClass;
    private static final EnumEntries<DbObjectKind> entries = EnumEntriesKt.enumEntries(values());

    DbObjectKind(Class modelClass) {
        this.modelClass = modelClass;
    }

    public final Class getModelClass() {
        return this.modelClass;
    }

    /**
     * Returns null for Schemas, OR and AND. Following parent from Columns gives Tables, then
     * Schemas, then null.
     */
    public final DbObjectKind parent() {
        DbObjectKind result;
        switch (this) {
            case Tables:
                result = Schemas;
                break;
            case Columns:
            case Indices:
            case ForeignKeys:
            case Constraints:
                result = Tables;
                break;
            default:
                result = null;
                break;
        }

        return result;
    }
}
