package unnamed

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The SQL editor asks only the `:name` parameters ParameterScanner finds: not a `::` cast, nor `:x` in a string or comment. */
class ColonParameterScanTest {
    @Test
    fun findsColonParametersOnly() {
        val sql = "SELECT a::int, ':x' AS t FROM o -- :c\nWHERE amount > :min AND b < :min_2 AND t = '12:30'"
        val found = ParameterScanner.findParameters(sql).filter { it.parameter.kind == ParamStyle.NAMED_COLON }
        assertEquals(listOf(":min", ":min_2"), found.map { it.parameter.key })
        assertEquals(listOf("min", "min_2"), found.map { it.parameter.name })
        assertEquals(":min", sql.substring(found[0].start, found[0].end))
    }
}
