package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.AbstractTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Orders tables so that each comes after the tables its foreign keys point to, the order in which
 * they can be created. Foreign keys that close a cycle, and self references, are passed over.
 */
public class TableDependency {

    private final List<Table> tables;
    private final boolean withVirtualForeignKeys;
    private List<Table> creationOrder;

    public TableDependency(Collection<Table> tables, boolean withVirtualForeignKeys) {
        this.tables = new ArrayList<>(tables);
        this.withVirtualForeignKeys = withVirtualForeignKeys;
    }

    public List<Table> getTablesInCreationOrder() {
        if (creationOrder == null) {
            Set<Table> placed = new LinkedHashSet<>();
            Set<Table> visiting = new LinkedHashSet<>();
            for (Table t : tables) {
                visit(t, placed, visiting);
            }
            creationOrder = new ArrayList<>(placed);
        }
        return creationOrder;
    }

    private void visit(Table table, Set<Table> placed, Set<Table> visiting) {
        if (placed.contains(table) || !visiting.add(table)) {
            return;
        }
        for (ForeignKey fk : table.getForeignKeys()) {
            if (fk.isVirtual() && !withVirtualForeignKeys) continue;
            AbstractTable target = fk.getTargetEntity();
            if (target instanceof Table t && t != table && tables.contains(t)) {
                visit(t, placed, visiting);
            }
        }
        visiting.remove(table);
        placed.add(table);
    }
}
