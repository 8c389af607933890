/*
 * Builds the console's command objects on demand. Each factory is a singleton that implements the
 * Kotlin function type `() -> X`, so it can be passed wherever such a function is expected and
 * called as `Factory()`. Each invoke constructs a new command and the factories hold no fields, so
 * no command instance is reused across calls. The SQL statement forms share one open base class
 * whose objects differ only in identity. The other factories each name their own command class,
 * and some names map to the same class.
 */
package unnamed

/*
 * The `createCommand` of the console's [CommandDescriptor]s whose command class is in the tree:
 * each call returns a new command, as RegisterDriverFactory does.
 */

internal object DownloadDriverFactory : () -> DownloadDriverCommand {
    /**
     * The operator modifier lets a call site write DownloadDriverFactory() as well as
     * DownloadDriverFactory.invoke(), and both return a separate DownloadDriverCommand.
     */
    override operator fun invoke(): DownloadDriverCommand = DownloadDriverCommand()
}

/** "spool <file> | off": the following output goes to the file as well. */
internal object SpoolFactory : () -> LogFileCommand {
    /**
     * This builds a LogFileCommand, so the spool behaviour lives in that command class and not in
     * this factory.
     */
    override operator fun invoke(): LogFileCommand = LogFileCommand()
}

internal object UploadFactory : () -> UploadCommand {
    override operator fun invoke(): UploadCommand = UploadCommand()
}

/**
 * GroovyFactory returns a ScriptCommand, so a change to how scripts run belongs in that class, not
 * here.
 */
internal object GroovyFactory : () -> ScriptCommand {
    override operator fun invoke(): ScriptCommand = ScriptCommand()
}

/**
 * VsetFactory builds a VsetCommand. VshowFactory below builds a ShowSettingsCommand, which is a
 * different class from the ShowVariablesCommand of ShowVariablesFactory.
 */
internal object VsetFactory : () -> VsetCommand {
    override operator fun invoke(): VsetCommand = VsetCommand()
}

/** "vshow": the settings and the variables. */
internal object VshowFactory : () -> ShowSettingsCommand {
    override operator fun invoke(): ShowSettingsCommand = ShowSettingsCommand()
}

/** "shell [command]": an operating system command. */
internal object ShellFactory : () -> ExecCommand {
    override operator fun invoke(): ExecCommand = ExecCommand()
}

internal object SleepFactory : () -> SleepCommand {
    override operator fun invoke(): SleepCommand = SleepCommand()
}

/** "create virtual foreign key ... references ...", the pattern ForeignKeyFinder reads. */
internal object CreateVirtualForeignKeyFactory : () -> ForeignKeyFinder {
    override operator fun invoke(): ForeignKeyFinder = ForeignKeyFinder()
}

internal object AutocommitFactory : () -> AutocommitCommand {
    override operator fun invoke(): AutocommitCommand = AutocommitCommand()
}

/**
 * CommitFactory has its own command class, while RollbackFactory goes through SqlCommandFactory.
 */
internal object CommitFactory : () -> CommitCommand {
    override operator fun invoke(): CommitCommand = CommitCommand()
}

/** The statements that run as they are typed, one [SqlCommand] each. */
internal open class SqlCommandFactory : () -> SqlCommand {
    /**
     * This class is open, unlike the other factories, so the objects below can inherit this
     * invoke; each call still yields a new SqlCommand.
     */
    override operator fun invoke(): SqlCommand = SqlCommand()
}

/**
 * Each object below is a distinct singleton that adds nothing to SqlCommandFactory, so all of them
 * produce the same SqlCommand. A statement form that needs its own handling needs its own override
 * or command class here.
 */
internal object AlterFactory : SqlCommandFactory()
internal object AnalyzeFactory : SqlCommandFactory()
internal object AssociateFactory : SqlCommandFactory()
internal object AuditFactory : SqlCommandFactory()
internal object CallFactory : SqlCommandFactory()
internal object CommentFactory : SqlCommandFactory()
internal object CopyFactory : SqlCommandFactory()
internal object CreateFactory : SqlCommandFactory()
internal object DeallocateFactory : SqlCommandFactory()
internal object DeleteFactory : SqlCommandFactory()
internal object DisassociateFactory : SqlCommandFactory()
internal object DropFactory : SqlCommandFactory()
internal object ExecFactory : SqlCommandFactory()
internal object ExplainFactory : SqlCommandFactory()
internal object GrantFactory : SqlCommandFactory()
internal object InsertFactory : SqlCommandFactory()
internal object LockFactory : SqlCommandFactory()
internal object MergeFactory : SqlCommandFactory()
internal object NoauditFactory : SqlCommandFactory()
internal object PrepareFactory : SqlCommandFactory()
/**
 * The three function forms and the trigger form get separate factory objects, although they build
 * the same SqlCommand as CreateFactory.
 */
internal object CreateOrReplaceFunctionFactory : SqlCommandFactory()
internal object CreateFunctionFactory : SqlCommandFactory()
internal object CreateOrReplaceFunctionAltFactory : SqlCommandFactory()
internal object CreateOrReplaceTriggerFactory : SqlCommandFactory()
internal object DeclareFactory : SqlCommandFactory()
internal object RenameFactory : SqlCommandFactory()
internal object RevokeFactory : SqlCommandFactory()
internal object RollbackFactory : SqlCommandFactory()
internal object SelectFactory : SqlCommandFactory()
internal object SetFactory : SqlCommandFactory()
internal object ShowFactory : SqlCommandFactory()
internal object TruncateFactory : SqlCommandFactory()
internal object UpdateFactory : SqlCommandFactory()
internal object UseFactory : SqlCommandFactory()

internal object HelpFactory : () -> HelpCommand {
    override operator fun invoke(): HelpCommand = HelpCommand()
}

internal object ShowConnectionsFactory : () -> ShowConnectionsCommand {
    override operator fun invoke(): ShowConnectionsCommand = ShowConnectionsCommand()
}

/**
 * DescribeFactory and DescFactory below are separate objects that build the same DescribeCommand,
 * so changing one leaves the other as it is.
 */
internal object DescribeFactory : () -> DescribeCommand {
    override operator fun invoke(): DescribeCommand = DescribeCommand()
}

/** "desc", the short form of describe. */
internal object DescFactory : () -> DescribeCommand {
    override operator fun invoke(): DescribeCommand = DescribeCommand()
}

internal object ConnectFactory : () -> ConnectCommand {
    override operator fun invoke(): ConnectCommand = ConnectCommand()
}

internal object ExecuteFactory : () -> ExecuteCommand {
    override operator fun invoke(): ExecuteCommand = ExecuteCommand()
}

internal object ConnectionFactory : () -> ConnectionCommand {
    override operator fun invoke(): ConnectionCommand = ConnectionCommand()
}

internal object ShowDependenciesFactory : () -> ShowDependenciesCommand {
    override operator fun invoke(): ShowDependenciesCommand = ShowDependenciesCommand()
}

internal object LicenseServerFactory : () -> LicenseServerCommand {
    override operator fun invoke(): LicenseServerCommand = LicenseServerCommand()
}

/**
 * ExitFactory and QuitFactory are separate objects that both build a QuitCommand, so the two
 * entries give the same command.
 */
internal object ExitFactory : () -> QuitCommand {
    override operator fun invoke(): QuitCommand = QuitCommand()
}

internal object QuitFactory : () -> QuitCommand {
    override operator fun invoke(): QuitCommand = QuitCommand()
}

internal object ShowVariablesFactory : () -> ShowVariablesCommand {
    override operator fun invoke(): ShowVariablesCommand = ShowVariablesCommand()
}

internal object VersionInfoFactory : () -> VersionInfoCommand {
    override operator fun invoke(): VersionInfoCommand = VersionInfoCommand()
}

internal object RegisterScriptFactory : () -> RegisterScriptCommand {
    override operator fun invoke(): RegisterScriptCommand = RegisterScriptCommand()
}

internal object ConnectionGroupFactory : () -> ConnectionGroupCommand {
    override operator fun invoke(): ConnectionGroupCommand = ConnectionGroupCommand()
}

internal object EchoFactory : () -> EchoCommand {
    override operator fun invoke(): EchoCommand = EchoCommand()
}

internal object HistoryFactory : () -> HistoryCommand {
    override operator fun invoke(): HistoryCommand = HistoryCommand()
}

internal object DocumentationFactory : () -> DocumentationCommand {
    override operator fun invoke(): DocumentationCommand = DocumentationCommand()
}

internal object TransferFactory : () -> TransferCommand {
    override operator fun invoke(): TransferCommand = TransferCommand()
}

internal object LearnSchemaFactory : () -> LearnSchemaCommand {
    override operator fun invoke(): LearnSchemaCommand = LearnSchemaCommand()
}
