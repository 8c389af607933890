/*
 * Loads named SQL statements from up to two class-path resources beside the given class, named
 * after its simple name with the suffixes .sql and -2.sql. Each resource is split into blocks: a
 * line starting with ::: gives the key, and the lines that follow, each ending in a newline, form
 * its value until the next marker or the end. A key repeated later overwrites the earlier value,
 * so the second file can replace statements from the first. An exception while loading is logged,
 * and whatever was stored before it stays.
 */
package unnamed

import java.io.InputStream
import java.util.Properties
import org.apache.logging.log4j.LogManager

class SqlProperties(singleSqlFileClass: Class<*>) : Properties() {

    companion object {
        private val LOG = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }

    init {
        try {
            loadSqlFile(singleSqlFileClass, "${singleSqlFileClass.simpleName}.sql")
            loadSqlFile(singleSqlFileClass, "${singleSqlFileClass.simpleName}-2.sql")
        }
        catch (ex: Exception) {
            LOG.error(ex)
        }
    }

    private fun loadSqlFile(singleSqlFileClass: Class<*>, fileName: String) {
        val inputStream: InputStream? = singleSqlFileClass.getResourceAsStream(fileName)
        if (null == inputStream) {
            // No file to load. That's okay.
        } else {
            val content = TextIo.readText(inputStream)
            var keyName: String? = null
            val value = StringBuilder()
            // Lines before the first marker are ignored because keyName is still null, and
            // trailing empty lines are dropped before parsing.
            for (line in content.split(Regex("\r?\n")).dropLastWhile { it.isEmpty() }) {
                if (line.startsWith(":::")) {
                    // Stores the previous block before the new key starts; flushStatement clears
                    // the shared buffer so text does not carry over into the next statement.
                    flushStatement(keyName, value)
                    keyName = line.substring(3).trim()
                } else if (keyName != null) {
                    value.append(line).append("\n")
                }
            }
            flushStatement(keyName, value)
        }
    }

    private fun flushStatement(keyName: String?, sqlBuffer: StringBuilder) {
        if (null == keyName) {
            // no op
        } else {
            put(keyName, sqlBuffer.toString())
            sqlBuffer.setLength(0)
        }
    }

    fun getSql(key: String): String {
        return super.getProperty(key)
    }
}
