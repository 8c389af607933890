/*
 * Registers a custom driver from whitespace-separated tokens: DBMS name, datasource class name and
 * JDBC URL pattern. Input that is empty or does not match throws SchemaException. The matching
 * JdbcDriver is fetched or created, and a DriverDeclaration holding one DriverUrl for the pattern
 * is added as a jar.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import java.util.regex.Matcher
import java.util.regex.Pattern

class RegisterDriverCommand : AbstractCommand() {
    
    override fun execute(view: CommandOutput, command: String, paramStr: String) {
        if (paramStr.isEmpty()) {
            throw SchemaException("Invalid command. Expected : <dbms> <class> <jdbcUrl>")
        }
        val m: Matcher = commandPattern.matcher(paramStr)
        if (!m.matches()) {
            throw SchemaException("Invalid command. Expected : <dbms> <class> <jdbcUrl>")
        }

        val dbms = Dbms.resolveId(m.group(1))

        val datasourceClassName = m.group(2)
        val jdbcUrlPattern = m.group(3)

        val jdbcDriver = JdbcDriver.getOrCreate(dbms)
        val declaration =  DriverDeclaration(jdbcDriver.name, datasourceClassName, "", null)
        declaration.addDependency(DriverUrl(declaration, jdbcUrlPattern, null , "", "", DriverUrl.fromParams("", "", "", "", ""), null, "",  null, true))
        jdbcDriver.addJar(declaration)
    }

    companion object {
        /**
         * Any text after the third token lands in group 4 and is not used.
         */
        private val commandPattern: Pattern = Pattern.compile("\\s*(\\S*)\\s+(\\S*)\\s+(\\S*)\\s*(.*)", Pattern.CASE_INSENSITIVE)
    }
}
