/*
 * Runs LexerRunner.main on three paths with standard output captured. It checks that each path
 * gets a "Lexing [path]" line in argument order, that the missing file's exception header follows
 * its own line, and that lexing goes on to the next file.
 */
package com.alravia.common.lexers.manual_test

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Path
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The lexer runner lexes each SQL file it is given; a missing one prints its trace and the next file is still lexed. */
class LexerRunnerTest {

    @Test
    fun `every file is lexed and a missing one is reported`(@TempDir dir: Path) {
        val a = dir.resolve("a.sql").toFile().apply { writeText("CREATE TABLE a(id int); /* c */ SELECT 'x;' FROM a;\n") }
        val b = dir.resolve("b.sql").toFile().apply { writeText("x") }
        val missing = dir.resolve("missing.sql").toString()
        val out = ByteArrayOutputStream()
        val stdout = System.out
        // Output is swapped before main runs and restored in finally, so a main that throws still
        // leaves System.out in place for later tests.
        System.setOut(PrintStream(out, true))
        try {
            LexerRunner.main(arrayOf(a.path, missing, b.path))
        } finally {
            System.setOut(stdout)
        }
        val lines = out.toString().lines()
        assertEquals(listOf("Lexing [${a.path}]", "Lexing [$missing]"), lines.take(2))
        assertTrue(lines[2].startsWith("java.io.FileNotFoundException"), lines[2])
        assertTrue("Lexing [${b.path}]" in lines)
        // Exactly one line starting with "java." means only the missing file raised; a.sql, with
        // its quoted semicolon and block comment, and the one-character b.sql produced no
        // exception.
        assertEquals(1, lines.count { it.startsWith("java.") })
    }
}
