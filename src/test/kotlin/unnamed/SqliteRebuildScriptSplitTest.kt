package unnamed

import kotlin.test.assertEquals
import org.junit.jupiter.api.Test

/**
 * A commit of a SQLite table rebuild reads the new table's CREATE TABLE back from the script text
 * (SqlIdentifiers.findCreateTableStatement, split by runSequence): a block comment holding a quote and a ';'
 * before it does not hide it.
 */
class SqliteRebuildScriptSplitTest {

    @Test
    fun `the rebuild's CREATE TABLE is found after a block comment holding a quote and a semicolon`() {
        val script = """
            |-- DbSchema rebuilds the table 'item' for a change on 'price', as SQLite's ALTER TABLE cannot make it.
            |PRAGMA foreign_keys = OFF;
            |/* the price isn't an integer; it is text now */
            |CREATE TABLE "dbschema_new_item" ( id integer PRIMARY KEY, [price] text );
            |INSERT INTO "dbschema_new_item" ( "id", "price" ) SELECT "id", "price" FROM "item"
        """.trimMargin()
        val found = SqlIdentifiers.findCreateTableStatement(script)
        assertEquals("( id integer PRIMARY KEY, [price] text )", SqlIdentifiers.parseCreateTable(found!!)!!.definition)
    }
}
