/*
 * Models a schema table on top of AbstractTable, adding its kind, an optional super table with a
 * discriminator, scripts run around its DDL, data generator settings and a row count.
 * setSuperTable stores inheritance as a plain reference, and createSuperTableRelation turns it
 * into a virtual foreign key. isSuperTableOrInheritByKey checks both sides of that link, and
 * refresh drops the link once the super table is marked for deletion.
 */
package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.AbstractTable;
import com.alravia.dbschema.diagram.model.Relation;
import com.alravia.dbschema.diagram.model.TreeUnit;

import unnamed.TableType;

/**
 * A table of a schema. Besides columns and keys it may inherit from a super table, and carries
 * the data generator settings and scripts run around its DDL.
 */
public class Table extends AbstractTable {

    /**
     * Never null: setType turns a null argument back into PERMANENT, so callers of getType need no
     * null check.
     */
    private TableType type = TableType.PERMANENT;
    private Table superTable;
    private String superTableDiscriminator;
    private String preScript;
    private String postScript;
    private int generatorRowsCount = -1;
    private int generatorOrder = -1;
    private long rowCount = -1L;

    public Table(Schema schema, String name) {
        super(schema, name);
    }

    @Override
    public TreeUnit getParent() {
        return getSchema().getTables();
    }

    public TableType getType() {
        return type;
    }

    public void setType(TableType type) {
        this.type = type == null ? TableType.PERMANENT : type;
    }

    public Table getSuperTable() {
        return superTable;
    }

    public void setSuperTable(Table superTable) {
        this.superTable = superTable;
    }

    /**
     * Whether the table takes part in an inheritance: it has a super table, or another table of
     * the project has it as super table.
     */
    public boolean isSuperTableOrInheritByKey() {
        // A table with its own super table answers at once; otherwise each table of each schema of
        // the project is compared by identity. Example: if B's super table is A, A answers true
        // through this scan though its own field is null.
        if (superTable != null) return true;
        for (Schema schema : getSchema().getProject().getSchemas()) {
            for (Table t : schema.getTables()) {
                if (t.getSuperTable() == this) return true;
            }
        }
        return false;
    }

    public String getSuperTableDiscriminator() {
        return superTableDiscriminator;
    }

    public void setSuperTableDiscriminator(String superTableDiscriminator) {
        this.superTableDiscriminator = superTableDiscriminator;
    }

    /**
     * The virtual foreign key that stands for the inheritance, created on first use.
     */
    public ForeignKey createSuperTableRelation() {
        if (superTable == null) {
            throw new IllegalStateException("Table " + getName() + " has no super table");
        }
        // A key already typed SuperTable is returned as is, so repeated calls give one foreign key
        // rather than a new one each time.
        for (ForeignKey fk : foreignKeys) {
            if (fk.getVirtualType() == Relation.VirtualType.SuperTable) return fk;
        }
        // The base name joins both table names, e.g. fk_car_vehicle for table car under vehicle,
        // and goes through proposeName before the key is made.
        ForeignKey fk = createRelation(foreignKeys.proposeName("fk_" + getName() + "_" + superTable.getName()), superTable);
        fk.setVirtual(true);
        fk.setVirtualType(Relation.VirtualType.SuperTable);
        // Each primary key column of the super table is paired with this table's column of the
        // same name; a super table without a primary key leaves the key with no column pairs.
        Index pk = superTable.getPrimaryKey();
        if (pk != null) {
            for (Column target : pk.getColumns()) {
                fk.addColumns(getColumnByNameOrPath(target.getName()), target);
            }
        }
        return fk;
    }

    public String getPreScript() {
        return preScript;
    }

    public void setPreScript(String preScript) {
        this.preScript = preScript;
    }

    public String getPostScript() {
        return postScript;
    }

    public void setPostScript(String postScript) {
        this.postScript = postScript;
    }

    public int getGeneratorRowsCount() {
        return generatorRowsCount;
    }

    public void setGeneratorRowsCount(int generatorRowsCount) {
        this.generatorRowsCount = generatorRowsCount;
    }

    public int getGeneratorOrder() {
        return generatorOrder;
    }

    public void setGeneratorOrder(int generatorOrder) {
        this.generatorOrder = generatorOrder;
    }

    public long getRowCount() {
        return rowCount;
    }

    public void setRowCount(long rowCount) {
        this.rowCount = rowCount;
    }

    @Override
    public String getSymbolicName() {
        return "Table";
    }

    @Override
    public void refresh() {
        super.refresh();
        // Runs after the inherited refresh; the discriminator is cleared with the link so it never
        // outlives its super table.
        if (superTable != null && superTable.isMarkedForDeletion()) {
            superTable = null;
            superTableDiscriminator = null;
        }
    }
}
