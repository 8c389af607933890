package unnamed

import kotlin.test.assertEquals
import org.junit.jupiter.api.Test

/**
 * The colours of printed SQL (TextPaginatorFactory hands TextPaginator a SqlLexer2, which HighlightSlicer runs):
 * SqlLexer2's JFlex tables and its actions agree on keywords, strings, comments and `$$` bodies, over line ends.
 */
class SqlHighlightTest {

    @Test
    fun `printed SQL is coloured by SqlLexer2`() {
        val lines = listOf("SELECT name FROM t -- note", "/* a", "b */ WHERE x = 'it''s' AND \$\$ y; \$\$")
        val ranges = HighlightSlicer.slice(lines, 0, 2, SqlLexer2())!!
        fun shown(line: Int) = ranges[line].map { "${it.style}:" + lines[line].substring(it.start, it.end) }
        assertEquals(listOf("KEYWORD:SELECT", "KEYWORD:FROM", "COMMENT:-- note"), shown(0))
        assertEquals(listOf("COMMENT:/*", "COMMENT: a"), shown(1))
        assertEquals(listOf("COMMENT:b ", "COMMENT:*/", "KEYWORD:WHERE", "STRING:'it''s'", "KEYWORD:AND", "TYPE:\$\$", "STRING: y; ", "TYPE:\$\$"), shown(2))
    }
}
