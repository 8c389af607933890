package com.alravia.dbschema.generator.engine.generators

import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.GeneratorTable
import com.alravia.dbschema.schema.ValueType
import java.sql.Date
import java.sql.Time
import java.sql.Timestamp
import java.time.LocalDate
import java.util.Random
import java.util.UUID

/**
 * Writes values of the types no text pattern describes: dates, times and timestamps within the
 * last ten years, booleans and UUIDs. A [seed] makes the values the same on every run.
 */
class RandomValueGenerator(private val type: ValueType, seed: Long?, rows: Int) : Generator(rows, 0) {

    private val random: Random = seed?.let { Random(it) } ?: Random()

    override fun generate(table: GeneratorTable, column: Column): Any? = when (type) {
        ValueType.DATE -> Date.valueOf(randomDay())
        ValueType.TIME -> Time.valueOf(java.time.LocalTime.ofSecondOfDay(random.nextInt(86_400).toLong()))
        ValueType.TIMESTAMP -> Timestamp.valueOf(randomDay().atStartOfDay().plusSeconds(random.nextInt(86_400).toLong()))
        ValueType.BOOLEAN -> random.nextBoolean()
        ValueType.UUID -> UUID(random.nextLong(), random.nextLong()).toString()
        else -> null
    }

    private fun randomDay(): LocalDate = LocalDate.now().minusDays(random.nextInt(3_650).toLong())

    override fun toString(): String = "Random ${type.name.lowercase()}"

    companion object {
        /** The types this generator writes. */
        val types: Set<ValueType> = setOf(ValueType.DATE, ValueType.TIME, ValueType.TIMESTAMP, ValueType.BOOLEAN, ValueType.UUID)
    }
}
