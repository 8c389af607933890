package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.Project
import jakarta.activation.DataHandler
import jakarta.activation.FileDataSource
import jakarta.mail.Message
import jakarta.mail.Transport
import jakarta.mail.internet.InternetAddress
import jakarta.mail.internet.MimeBodyPart
import jakarta.mail.internet.MimeMessage
import jakarta.mail.internet.MimeMultipart

/** The structure the console learned of each connection ("learn schema"), by connection name. */
object LearnedSchemas {
    private val projects = HashMap<String, Project>()

    /** The model learned of [connector] so far; a new, empty one the first time. */
    @Synchronized
    fun projectOf(connector: Connector): Project =
        projects.getOrPut(connector.getName().lowercase()) { Project(connector.getName(), connector.getDbId()) }
}

/**
 * Console "learn schema <sch1,sch2...> [including details]": reads the tables and views of the
 * schemas of each connected database into the model the console keeps of it ([LearnedSchemas]);
 * with "including details" their columns, indexes and foreign keys too.
 */
class LearnSchemaCommand : ConnectorCommand() {
    override fun executeOnConnector(
        fl: CommandOutput,
        connector: Connector,
        we: QueryExecutor,
        cmd: String,
        arg: String,
        connectionIndex: Int
    ): Boolean {
        val match = SYNTAX.matchEntire(getSeparator().stripTerminator(arg.trim()))
            ?: throw SchemaException("Expected : learn schema <sch1,sch2...> [including details]")
        val details = match.groupValues[2].isNotEmpty()
        val project = LearnedSchemas.projectOf(connector)
        val dbms = Dbms.forName(we.dbms)
        dbms.loadSchemasAndCatalogs(we, project)
        for (name in match.groupValues[1].split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
            val schema = project.schemas.firstOrNull { it.name.equals(name, ignoreCase = true) }
            if (schema == null) {
                fl.println("Schema [$name] not found.")
                fl.success = false
                continue
            }
            SchemaTask(schema, we)
            if (details) {
                val reverseEngineer = ReverseEngineer(project, TreeSelection(schema.tables), we)
                dbms.importColumns(reverseEngineer, schema)
                dbms.importIndexes(reverseEngineer, schema)
                dbms.importFks(reverseEngineer, schema)
            }
            fl.println("Learned schema ${schema.name}: ${schema.tables.size} tables, ${schema.views.size} views")
        }
        return true
    }

    private companion object {
        val SYNTAX = Regex("(.+?)(\\s+including\\s+details)?", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
    }
}

/**
 * Console "sendmail -r <email> -a <file> -s <subject> -b <body>": sends a mail with the file attached
 * through the mail server of the settings ([ThemeService]: mail.host, mail.port, mail.user, mail.password),
 * from mail.from.
 */
class SendMailCommand(private val mail: ThemeService) : AbstractCommand() {
    override fun execute(output: CommandOutput, command: String, arguments: String) {
        val options = OPTION.findAll(getSeparator().stripTerminator(arguments.trim()))
            .associate { it.groupValues[1] to (it.groupValues[2].ifEmpty { it.groupValues[3] }) }
        val recipient = options["r"] ?: throw SchemaException(USAGE)
        val message = MimeMessage(mail.session()).apply {
            setFrom(InternetAddress(mail.sender()))
            setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipient))
            subject = options["s"] ?: ""
        }
        val body = MimeBodyPart().apply { setText(options["b"] ?: "") }
        val parts = MimeMultipart(body)
        options["a"]?.let { name ->
            val file = output.directory().resolve(name).toFile()
            if (!file.isFile) throw SchemaException("File [$file] not found.")
            parts.addBodyPart(MimeBodyPart().apply {
                dataHandler = DataHandler(FileDataSource(file))
                fileName = file.name
            })
        }
        message.setContent(parts)
        Transport.send(message)
        output.println("Mail sent to $recipient")
    }

    private companion object {
        const val USAGE = "Expected : sendmail -r <email> -a <file> -s <subject> -b <body>"
        val OPTION = Regex("-(\\w)\\s+(?:\"([^\"]*)\"|(\\S+))")
    }
}
