package com.alravia.dbschema.schema

import com.alravia.dbschema.generator.engine.generators.RegexGenerator

/**
 * The data generator's plan: a [GeneratorTable] for each table to fill, in the order they are
 * filled, so that a table comes after the tables its foreign keys reference and its rows can
 * point at theirs. The order and the rows to insert are kept on the tables
 * ([Table.getGeneratorOrder], [Table.getGeneratorRowsCount]; -1 where unset) and saved with the
 * model.
 */
class GeneratorPlan(tables: List<Table>) {

    val tableGenerators: MutableList<GeneratorTable> = tables.distinct().map { GeneratorTable(it) }.toMutableList()

    fun clearWarns() {
        tableGenerators.forEach { it.clearWarns() }
    }

    /** Whether every table of the plan has an order of its own. */
    fun tablesHaveOrderSet(): Boolean = tableGenerators.all { it.table.generatorOrder >= 0 }

    /** Puts the tables in the order they have. */
    fun sortByTableOrder() {
        tableGenerators.sortBy { it.table.generatorOrder }
    }

    /**
     * Orders the tables so that each comes after the tables of the plan it references, and keeps
     * the order on them. Tables that reference each other in a cycle keep their place in the
     * cycle, with a warning.
     */
    fun setTableOrder() {
        val cycles = unnamed.CycleGroupFinder()
        val pending = tableGenerators.toMutableList()
        val ordered = ArrayList<GeneratorTable>(pending.size)
        while (pending.isNotEmpty()) {
            val inPlan: Set<com.alravia.dbschema.diagram.model.AbstractTable> = pending.map { it.table }.toSet()
            val ready = pending.filter { generator -> generator.referencedTables().none { it in inPlan } }
            if (ready.isEmpty()) {
                // A cycle: the first table of it whose references left in the plan all close the cycle goes next, and says so.
                val first = pending.firstOrNull { generator -> generator.table.foreignKeys.filter { it.targetEntity in inPlan }.all { cycles.isInSameComponent(it) } } ?: pending.first()
                first.createFlatTextWarn("The foreign keys of ${first.name} form a cycle with other tables of the plan; it is filled before some of the tables it references")
                ordered += first
                pending.remove(first)
            } else {
                ordered += ready
                pending.removeAll(ready)
            }
        }
        ordered.forEachIndexed { index, generator -> generator.table.generatorOrder = index }
        tableGenerators.clear()
        tableGenerators.addAll(ordered)
    }

    /** Warns about each column whose generator pattern is no regular expression the generator can follow. */
    fun checkPatterns() {
        for (generator in tableGenerators) {
            for (column in generator.table.attributes) {
                val pattern = column.generatorPattern?.takeIf { it.isNotBlank() } ?: continue
                if (!RegexGenerator.isValid(pattern)) {
                    generator.createFlatTextWarn("The pattern of ${column.name} is no regular expression the generator can follow: $pattern")
                }
            }
        }
    }

    /** Gives the tables without a row count of their own [DEFAULT_ROWS] rows to insert. */
    fun presetNumberOfRows() {
        for (generator in tableGenerators) {
            if (generator.table.generatorRowsCount < 0) generator.table.generatorRowsCount = DEFAULT_ROWS
        }
    }

    companion object {
        /** The rows a table gets when it has no count of its own. */
        const val DEFAULT_ROWS = 100
    }
}
