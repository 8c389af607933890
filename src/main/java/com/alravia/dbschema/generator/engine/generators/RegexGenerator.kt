package com.alravia.dbschema.generator.engine.generators

import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.GeneratorTable
import com.alravia.dbschema.schema.ValueType
import com.github.curiousoddman.rgxgen.RgxGen
import java.math.BigDecimal
import java.util.Random

/**
 * Writes text that matches a regular expression: the column's generator pattern (the "regexp" of
 * the model file), or the pattern the data generator picks for the column's type. Numeric columns
 * get the text as a number. A [seed] makes the values the same on every run.
 */
class RegexGenerator(val pattern: String, seed: Long?, rows: Int, scale: Int) : Generator(rows, scale) {

    private val regex: RgxGen = RgxGen.parse(pattern)
    private val random: Random = seed?.let { Random(it) } ?: Random()

    override fun generate(table: GeneratorTable, column: Column): Any? {
        val text = regex.generate(random)
        return when (column.dataType?.valueType) {
            ValueType.SHORT, ValueType.INTEGER -> text.toInt()
            ValueType.LONG -> text.toLong()
            ValueType.DOUBLE, ValueType.FLOAT -> text.toDouble()
            ValueType.NUMERIC -> BigDecimal(text)
            ValueType.BOOLEAN -> text.toBooleanStrictOrNull() ?: (text == "1")
            else -> text
        }
    }

    override fun toString(): String = pattern

    companion object {
        /** Whether [pattern] parses as a regular expression the generator can follow. */
        fun isValid(pattern: String): Boolean = runCatching { RgxGen.parse(pattern) }.isSuccess

        /**
         * The pattern for a column that has none of its own, from its type and size: digits for
         * numbers (with [Column.getDecimal] after the point), a capitalised word that fits the
         * column's length for text. Null for the types that are generated otherwise.
         */
        fun defaultPattern(column: Column): String? {
            val length = column.length.takeIf { it > 0 }
            return when (column.dataType?.valueType) {
                ValueType.SHORT -> "[1-9][0-9]{0,3}"
                ValueType.INTEGER, ValueType.LONG -> "[1-9][0-9]{0,5}"
                ValueType.DOUBLE, ValueType.FLOAT -> "[1-9][0-9]{0,4}\\.[0-9]{2}"
                ValueType.NUMERIC -> {
                    val decimals = column.decimal.coerceAtLeast(0)
                    val integers = ((length ?: 10) - decimals).coerceIn(1, 6)
                    if (decimals > 0) "[1-9][0-9]{0,${integers - 1}}\\.[0-9]{$decimals}" else "[1-9][0-9]{0,${integers - 1}}"
                }
                ValueType.CHAR -> "[A-Z]{${(length ?: 1).coerceAtMost(10)}}"
                ValueType.VARCHAR, ValueType.NVARCHAR, ValueType.CLOB -> {
                    val max = (length ?: 20).coerceIn(1, 20)
                    if (max < 3) "[A-Z]{1,$max}" else "[A-Z][a-z]{1,${max - 1}}"
                }
                else -> null
            }
        }
    }
}
