package com.alravia.dbschema.generator.engine.generators

import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.GeneratorTable

/**
 * Makes the values the data generator writes into one column, one [generate] call per row.
 * A null value leaves the column to the database: its default, identity or sequence.
 *
 * @param rows the rows the table is planned to get
 * @param scale the digits after the decimal point of a numeric column, 0 elsewhere
 */
abstract class Generator(protected val rows: Int, protected val scale: Int) {

    abstract fun generate(table: GeneratorTable, column: Column): Any?
}
