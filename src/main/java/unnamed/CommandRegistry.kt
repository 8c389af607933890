/*
 * Builds the shell's command set once, when the CommandRegistry object is first used. The init
 * block walks the descriptors list and calls each descriptor's createCommand. It copies the
 * keyword, texts, group and order onto the resulting AbstractCommand and appends it to commands,
 * and also to visibleCommands when addToCompletion is true. findCommand resolves a typed line by
 * scanning commands in list order and returning the first candidate that accepts the line with its
 * terminator stripped, so list order settles keywords that share a prefix. register adds a command
 * later and re-sorts the whole list, and both lists are handed out as-is by their getters.
 */
package unnamed

import org.apache.logging.log4j.LogManager

/**
 * A Kotlin object, so there is exactly one registry per class loader; its property initializers
 * and the init block run in source order the first time any member is touched, which is when all
 * commands get created.
 */
object CommandRegistry {
    /**
     * Wraps a log4j logger; in this object it is used only to report a descriptor whose command
     * could not be created.
     */
    private val logger: ServiceLogger = ServiceLogger(LogManager.getLogger(classNameOf(CommandRegistry::class.java)))
    /**
     * Holds every command created at startup plus any added through register; getCommands returns
     * this same list, so a caller that modifies it changes what findCommand sees. It keeps
     * descriptor order until the first register call, after which it is in AbstractCommand's
     * natural order.
     */
    private val commands: MutableList<AbstractCommand> = ArrayList()
    /**
     * The same instances as in commands, restricted to descriptors with addToCompletion true and
     * kept in descriptor order; register never adds here and the sort in register does not reorder
     * this list.
     */
    private val visibleCommands: MutableList<AbstractCommand> = ArrayList()

    /** All created and registered commands. */
    fun getCommands(): MutableList<AbstractCommand> = commands

    /** The commands whose descriptor has `addToCompletion` set. */
    fun getVisibleCommands(): MutableList<AbstractCommand> = visibleCommands

    /**
     * Creates a command from each descriptor; a descriptor whose command fails to load is logged and skipped.
     */
    private fun createCommands() {
        // Iterates in declaration order, which becomes the order of commands and therefore the
        // order findCommand tries them in, until register re-sorts.
        for (descriptor in descriptors) {
            // The try is per descriptor, so one failing factory or setter only drops that command
            // and the loop continues with the next descriptor.
            try  {
                // createCommand is typed as returning Any, so the cast is where a factory
                // returning the wrong type is caught. The resulting ClassCastException lands in
                // the catch below like any other creation error.
                val command: AbstractCommand = descriptor.createCommand.invoke() as AbstractCommand
                // The keyword is applied before the display values; if this or any setter below
                // throws, the command has not yet been added to either list.
                command.parseCommandLine(descriptor.keyword)
                // Usage, description, syntax and category may be null, as for "desc" or "select",
                // whose descriptors carry only a keyword; null is passed through unchanged.
                command.title = descriptor.usage
                command.description = descriptor.shortDescription
                command.syntax = descriptor.longDescription
                command.category = descriptor.group
                // Order only ranks commands within their group; several descriptors share 0 or the
                // same number, for example "license server" and "register" both use 2 in System.
                command.priority = descriptor.order
                // Added only after every setter succeeded, so commands never holds a
                // half-configured instance from this loop. A keyword that appears in two
                // descriptors, such as "create or replace function", yields two commands here, and
                // findCommand returns whichever comes first.
                commands.add(command)
                // With addToCompletion false, the SQL-keyword commands such as "select" or "use"
                // remain reachable through findCommand but are left out of the visible list.
                if (descriptor.addToCompletion) {
                    visibleCommands.add(command)
                }
            } catch (e: Exception) {
                // The message is built from the descriptor's data-class toString, which prints
                // every property including keyword and usage, so the log shows which entry failed.
                // The exception itself is passed along as the cause.
                logger.error(e) { describeLoadError(descriptor) }
            }
        }
    }

    /** Register a command and keep the commands sorted. */
    fun register(command: AbstractCommand) {
        // Appends to the shared list; the command is not added to visibleCommands whatever its
        // settings.
        commands.add(command)
        // Sorts by the natural order of AbstractCommand, longest keyword first, since the first match wins
        // ("use schema" before "use"); the sort is stable and runs again on every call.
        commands.sortDescending()
    }

    /**
     * Find the registered command whose keyword matches the (possibly terminator-bearing) [command].
     * @param command Full Shell Command Line
     */
    @JvmStatic
    fun findCommand(command: String): AbstractCommand? {
        // A linear scan over the live list, so commands added by register are found, and the first
        // match wins over any later candidate with a shorter keyword.
        for (candidate: AbstractCommand in commands) {
            // The separator is read from each candidate, so every command can strip its own
            // terminator from the raw line.
            val separator: TrailingSeparator? = candidate.getSeparator()
            // The !! requires every registered command to return a non-null separator; one that
            // returns null makes this throw NullPointerException and ends the scan for any line
            // reaching it. The match is tested on the stripped text, not on the raw line.
            if (candidate.matchesCommand(separator!!.stripTerminator(command))) {
                // Returns the instance stored in the list, not a copy, so any state the caller
                // sets on it persists for later lookups.
                return candidate
            }
        }
        // Reached when no candidate matches, and at once when commands is empty.
        return null
    }

    /**
     * Unlike the factory objects, these helpers pass a service to the constructor. They read
     * ServiceLocator.INSTANCE when createCommands calls them during initialization, so any
     * exception from the locator is caught and logged there and drops only this command.
     */
    private fun createCheckNetworkCommand(): AbstractCommand = CheckNetworkCommand(ServiceLocator.INSTANCE.components)

    /**
     * Passes the locator's themeService to the constructor; it is resolved at the moment the
     * command is created, not when a mail is sent.
     */
    private fun createSendMailCommand(): AbstractCommand = SendMailCommand(ServiceLocator.INSTANCE.themeService)

    /**
     * Passes the locator's iconService to the constructor, read once at creation time like the
     * other two helpers.
     */
    private fun createNewsletterSendCommand(): AbstractCommand = NewsletterSendCommand(ServiceLocator.INSTANCE.iconService)

    /**
     * Message logged when a command fails to load.
     */
    private fun describeLoadError(descriptor: CommandDescriptor): String = "Error loading command $descriptor"

    // One entry per command; `addToCompletion` decides whether it is also added to the visible commands.
    private val descriptors: List<CommandDescriptor> = listOf<CommandDescriptor>(
        CommandDescriptor("register driver", RegisterDriverFactory,
            "register driver <rdbms> <className> <url>",
            "Register JDBC Driver. Together with the 'connection' command will create a connection.",
            "This will save a JDBC URL pattern for a specific database and driver.",
            "Connectivity", 1, true),

        CommandDescriptor("download driver",DownloadDriverFactory,
            "download driver <db_name>",
            "Download JDBC driver from repository for a given database.",
            "Valid database names are listed on http://drivers.example/driver.html.",
            "Connectivity", 2, true),

        // Before "connection", which would match "connection group ..." too: the first match wins.
        CommandDescriptor("connection group", ConnectionGroupFactory,
            "connection group <alias> <con1>,<con2>...",
            "Create a group of connections.",
            "Connecting to a group will connect to all group connections simultaneously.",
            "Connectivity", 4, true),
        CommandDescriptor("connection", ConnectionFactory,
            "connection <alias> -d <dbms> (-h <host> | -url <jdbcUrl>) [-P <port>] [-D <db>] [-u <user>] [-p <password>] [-dc <driverClass> [-df <driverJar>]] [-ut <urlTemplate>]",
            "Create a database connection.",
            "Builds the JDBC URL from the first URL template of the database, or takes the URL given with -url.",
            "Connectivity", 3, true),
        CommandDescriptor("connect", ConnectFactory,
            "connect [-q] <con1>,<group1>,... [exclude <con3>,...]",
            "Connect to the defined connection or connection group.",
            "Quite [-q] will connect without testing the connectivity. Sample: connect prod,dev exclude db1",
            "Connectivity", 5, true),
        CommandDescriptor("show connections", ShowConnectionsFactory,
            "show connections",
            "Shows currently connected databases.",
            null,
            "Connectivity", 6, true),
        CommandDescriptor("check network",::createCheckNetworkCommand,
            "check network <url>",
            "Check whether a URL is reachable with the configured proxy and certificate trust.",
            "Prints the proxy and TLS trust in use, requests the URL with them, and explains a failure " +
                "— for an untrusted certificate, the chain the server presented.",
            "Connectivity", 7, true),

        CommandDescriptor("desc", DescFactory,
            null,
            null,
            null,
            null,
            0, true),
        CommandDescriptor("describe", DescribeFactory,
            "describe <table>",
            "Describe a table",
            null,
            "Schema", 1, true),

        CommandDescriptor("use schema", UseSchemaFactory,
            "use schema <schemaName>",
            "Set the current database",
            null,
            "Schema", 2, true),

        CommandDescriptor("show schemas", ShowSchemasFactory,
            "show schemas",
            "Shows the schemas in the database.",
            null,
            "Schema", 3, true),

        CommandDescriptor("show tables", ShowTablesFactory,
            "show tables",
            "Shows the schema tables.",
            null,
            "Schema", 4, true),

        CommandDescriptor("show dependencies", ShowDependenciesFactory,
            "show dependencies <table>",
            "Shows the table hierarchy by foreign keys starting from the given table.",
            "The hierarchy starts from the given table and does cascade by foreign keys.",
            "Schema", 5, true),

        CommandDescriptor("learn schema", LearnSchemaFactory,
            "learn schema <sch1,sch2...> [including details]",
            "Reverse engineer schema structure.",
            "Used for text auto-completion and schema compare. See variable import.except.",
            "Schema", 6, true),

        CommandDescriptor("documentation", DocumentationFactory,
            "documentation <table_name>",
            "Documentation a given table.",
            null,
            "Schema", 8, true),

        CommandDescriptor("create virtual foreign key", CreateVirtualForeignKeyFactory,
            "create virtual foreign key [schema.]<table> (<col1,col2...>) references [schema.]<table> (<col1,col2...>)",
            "Create virtual foreign keys.",
            "Virtual foreign keys can be used for split backup.",
            "Schema", 9, true),

        // ===== Data ===:
        CommandDescriptor("spool", SpoolFactory,
            "spool < file> | off",
            "Next queries result will be flushed to file.",
            "If parameter spool.file is set, the spool requires no parameters.",
            "Data", 1, true),

        CommandDescriptor("transfer", TransferFactory,
            "transfer <table> from <sourceConnectionOrGroup> [using <query>] | transfer using metatable <metatable> from <sourceConnectionOrGroup>",
            "Transfer data between databases.",
            "Can specify as source a table or a query.",
            "Data", 2, true),

        CommandDescriptor("upload", UploadFactory,
            "upload [-r] <url> <files>",
            "Uploads file to remote ftp or http server.",
            "Supports all protocols used by commons-vfs (  ftp, sftp, hdfs, http, zip, bz2...). [-r] will remove the file after upload.",
            "Data", 3, true),

        // ===== Scripting ===:
        CommandDescriptor("execute", ExecuteFactory,
            "execute < file>",
            "Execute .sql or .groovy script files.",
            "If the file name ends with .global.groovy, the file will run once for all connections, and will receive a variable 'sqls'.",
            "Scripting", 1, true),

        CommandDescriptor("groovy", GroovyFactory,
            "groovy <scriptText>",
            "Executes a Groovy script.",
            "The script should end with an '/'. Script will receive 'sql' and 'connection' variables.",
            "Scripting", 2, true),

        CommandDescriptor("register script", RegisterScriptFactory,
            "register script < file> as <alias> [comment <comment>]",
            "Created a Shell command interpreted by the given script.",
            "The script can be an .sql or .groovy file.",
            "Scripting", 3, true),

        // ===== System =:
        CommandDescriptor("exit", ExitFactory,
            null,
            null,
            null,
            null,
            0, true),

        CommandDescriptor("vset", VsetFactory,
            "vset <name>=<value>",
            "Set a setting or a variable.",
            "A name that matches a setting, like cli.settings.ignore_errors, sets it. Any other name, "
                + "except the name of a settings group like format, defines a variable: with "
                + "cli.settings.replace_variables=true, a later &name in a command is replaced by its value.",
            "System", 1, true),

        CommandDescriptor("vshow", VshowFactory,
            "vshow",
            "Show all environment variables.",
            null,
            "System", 2, true),

        CommandDescriptor("show variables", ShowVariablesFactory,
            "show variables",
            "Shows Shell variables.",
            null,
            "System", 3, true),
        CommandDescriptor("sendmail",::createSendMailCommand,
            "sendmail -r <email> -a < file> -s <subject> -b <body>",
            "Send an email with attachment.",
            "Can be used to deliver .csv result files. Requires server mail.host, mail.from already configured using 'vset' command",
            "System", 4, true),

        CommandDescriptor("shell", ShellFactory,
            "shell [command]",
            "Execute operating system command.",
            null,
            "System", 5, true),

        CommandDescriptor("ssh tunnel", SshTunnelFactory,
            "ssh tunnel",
            "Setup a SSH Tunnel",
            null,
            "System", 6, true),

        CommandDescriptor("echo", EchoFactory,
            "echo <on|off>",
            "Turns echo on|off",
            null,
            "System", 7, true),
        CommandDescriptor("newsletter send",::createNewsletterSendCommand,
            "newsletter send",
            "Send a newsletter campaign.",
            "Will use an 'newsletter' table to read the contacts email.",
            "System", 8, true),

        CommandDescriptor("newsletter read", NewsletterReadFactory,
            "newsletter read",
            "Read newsletter bounces from email server.",
            "Will connect to the email server and read the bounced users.",
            "System", 9, true),

        CommandDescriptor("version info", VersionInfoFactory,
            "version info",
            "Print the Shell version and Java information",
            null,
            "System", 10, true),

        CommandDescriptor("history", HistoryFactory,
            "history",
            "Print the Shell command history",
            null,
            "System", 11, true),

        CommandDescriptor("sleep", SleepFactory,
            "sleep",
            "Going to sleep forever",
            null,
            "System", 12, true),

        CommandDescriptor("help", HelpFactory,
            "help",
            "Print the current help",
            null,
            "System", 13, true),

        CommandDescriptor("quit", QuitFactory,
            "quit",
            "Quit the application",
            null,
            "System", 14, true),

        // ===== Not listed in the visible commands =:
        CommandDescriptor("alter", AlterFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("analyze", AnalyzeFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("associate", AssociateFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("audit", AuditFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("autocommit", AutocommitFactory,
            "autocommit on|off",
            "Set autocommit on or off in JDBC driver",
            null,
            null, 0, false),

        CommandDescriptor("call", CallFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("comment", CommentFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("commit", CommitFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("copy", CopyFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("create", CreateFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("deallocate", DeallocateFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("delete", DeleteFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("disassociate", DisassociateFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("drop", DropFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("exec", ExecFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("explain", ExplainFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("grant", GrantFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("insert", InsertFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("lock", LockFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("merge", MergeFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("noaudit", NoauditFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("prepare", PrepareFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("create or replace function", CreateOrReplaceFunctionFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("create function", CreateFunctionFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("create or replace function", CreateOrReplaceFunctionAltFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("create or replace trigger", CreateOrReplaceTriggerFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("declare", DeclareFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("rename", RenameFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("revoke", RevokeFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("rollback", RollbackFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("select", SelectFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("set", SetFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("show", ShowFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("truncate", TruncateFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("update", UpdateFactory,
            null,
            null,
            null,
            null,
            0, false),

        CommandDescriptor("use", UseFactory,
            null,
            null,
            null,
            null,
            0, false),
        // ===== System, not listed in the visible commands =:
        CommandDescriptor("license server",LicenseServerFactory,
            "license server",
            "Starts the Floating License Server",
            "Required by customers using Floating Licenses",
            "System", 2, false),

        CommandDescriptor("register", RegisterCommandFactory,
            "register",
            "Register License Key From File",
            "Loading a license key from file will enable DbSchema PRO.",
            "System", 2, false)
    )

    /**
     * Must stay after the descriptors property: Kotlin runs object initializers top to bottom. If
     * this block came first, createCommands would read descriptors before it was assigned and fail
     * with a NullPointerException.
     */
    init {
        // Runs once per object initialization; commands and visibleCommands are already empty
        // lists at this point, so they end up holding exactly the descriptors that loaded.
        createCommands()
    }
}
