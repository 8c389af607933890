package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.ConnectorManager
import javafx.beans.property.SimpleBooleanProperty
import javafx.concurrent.Task
import javafx.collections.FXCollections
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.Alert
import javafx.scene.control.ButtonBar
import javafx.scene.control.CheckBox
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.control.PasswordField
import javafx.scene.control.TextField
import javafx.scene.layout.GridPane
import javafx.scene.layout.VBox
import org.apache.logging.log4j.LogManager

/**
 * The connection dialog: the name, host, port, database, user and password of a connection and
 * the JDBC driver found in the jars of its database kind. Test tries the connection; OK connects
 * and closes with the connector as the result ([ConnectSuccessTask]).
 *
 * @param editing the connector to edit, or null for a new connection of [dbmsId].
 * @param shouldEditAfterConnect whether the schema mapping editor may open after connecting.
 */
class ConnectionDialog private constructor(
    scene: Scene,
    private val editing: Connector?,
    private val dbmsId: String,
    val shouldEditAfterConnect: Boolean,
) : DialogBase<Connector>(scene.window) {

    constructor(scene: Scene, connector: Connector, shouldEditAfterConnect: Boolean = true) :
        this(scene, connector, connector.dbId, shouldEditAfterConnect)

    constructor(scene: Scene, dbId: String) : this(scene, null, dbId, true)

    private val dbms: Dbms = Dbms.get(dbmsId)
    private val nameField = TextField()
    private val hostField = TextField()
    private val portField = TextField()
    private val databaseField = TextField()
    private val userField = TextField()
    private val passwordField = PasswordField()
    private val rememberPasswordBox = CheckBox("Remember password")
    private val readOnlyBox = CheckBox("Read-only")
    private val urlField = TextField()
    val driverList = ComboBox<DriverJarClass>(FXCollections.observableArrayList())
    /** The URL presets of the kind's drivers and the manual URL entry ([ConnectionChoiceCell]). */
    private val urlChoice = ComboBox<Any>(FXCollections.observableArrayList<Any>(JdbcDriver.getOrCreate(dbmsId).getAllDriverClasses().filter { it.isUsable } + MANUAL_URL))
    /** The server's databases, listed when the box opens ([ConnectionListCell]). */
    private val databaseChoice = ComboBox<String>()
    private val statusLabel = Label()

    /** False while a connection or the driver list is loading: the actions wait. */
    private val ready = SimpleBooleanProperty(true)
    private var connecting = false
    private var loading = false
    private var editMode = editing != null
    private var created: Connector? = null
    /** Access, environment and AI access of a saved connection ([ConnectorSettingsPane]); null for a new one. */
    private var settings: ConnectorSettingsPane? = null
    /** The URL parameters set in the URL editor, encoded as a query. */
    private var urlParameters: String? = editing?.urlParameters

    /** When the dialog was built, on the clock the close log reads. */
    val openedAt: Long = LicenseManager.clock.now()

    /** Whether the user changed any field. */
    val touched = SimpleBooleanProperty(false)

    /** The database kind the driver list was last loaded for. */
    var previousDbId: String? = null
        private set

    init {
        val source = editing
        nameField.text = source?.name ?: freeName()
        hostField.text = source?.host ?: "localhost"
        val port = source?.port?.takeIf { it > 0 } ?: dbms.defaultPort.number()
        portField.text = if (port > 0) port.toString() else ""
        databaseField.text = source?.instance ?: ""
        userField.text = source?.user ?: ""
        passwordField.text = source?.password ?: ""
        rememberPasswordBox.isSelected = source?.isRememberPassword ?: true
        readOnlyBox.isSelected = source?.isReadOnly ?: false
        urlField.text = source?.customUrl ?: ""
        urlField.promptText = "Built from the fields, or a JDBC URL of your own"
        driverList.setCellFactory { DriverListCell(false) }
        driverList.buttonCell = DriverListCell(true)
        driverList.maxWidth = Double.MAX_VALUE
        urlChoice.setCellFactory { ConnectionChoiceCell(this, false) }
        urlChoice.buttonCell = ConnectionChoiceCell(this, true)
        urlChoice.value = if (!source?.customUrl.isNullOrBlank()) MANUAL_URL else urlChoice.items.firstOrNull { it is DriverUrl && it.variant == source?.urlTemplateName } ?: urlChoice.items.firstOrNull { (it as? DriverUrl)?.defo == true }
        // A preset builds the URL from the fields; the manual entry starts from the URL they make.
        urlChoice.valueProperty().addListener { _, _, choice -> if (choice !== MANUAL_URL) urlField.text = "" else if (urlField.text.isBlank()) urlField.text = scratch().url }
        databaseChoice.promptText = rx.findString("databaseChoice.text")
        databaseChoice.setCellFactory { ConnectionListCell(this) }
        databaseChoice.setOnShown { if (databaseChoice.items.isEmpty() && fieldsValid()) listDatabases(scratch()) }
        databaseChoice.valueProperty().addListener { _, _, name -> if (name != null) databaseField.text = name }
        // Another server or login lists its own databases the next time the box opens.
        listOf(hostField, portField, userField, passwordField, urlField).forEach { it.textProperty().addListener { _, _, _ -> databaseChoice.items.clear() } }
        listOf(nameField, hostField, portField, databaseField, userField, passwordField, urlField).forEach { field ->
            field.textProperty().addListener { _, _, _ -> touched.set(true) }
        }
        // A URL pasted into the Host field keeps only its host (for Snowflake, the account's host).
        hostField.focusedProperty().addListener { _, _, focused ->
            if (!focused && (hostField.text.contains("://") || dbmsId.equals("Snowflake", true)))
                hostField.text = if (dbmsId.equals("Snowflake", true)) SnowflakeUrlNormalizer.normalizeHost(hostField.text) else JdbcUrlNormalizer.normalize(hostField.text)
        }
        setOnHidden(DialogCloseHandler(this))
    }

    /** Loads the drivers of the database kind; returns this dialog. */
    fun prepare(): ConnectionDialog {
        rx.runTask(DriverListLoader(this, false, true))
        return this
    }

    /** Opens the dialog to edit the connector rather than to connect with it. */
    fun enableEditMode() {
        editMode = true
    }

    /** The connector the dialog edits; a new connection is registered the first time it is asked for. */
    fun getConnector(): Connector = editing ?: created ?: ConnectorManager.newWiredConnector(dbmsId).also { created = it }

    /** The database kind, names and driver the dialog is set up for. */
    fun model(): Connector = scratch()

    /** The connector this dialog registered, if it registered one. */
    fun createdConnector(): Connector? = created

    /** The connector the dialog was closed with, or null when it was cancelled. */
    fun savedConnector(): Connector? = result

    override fun createContentPane(): Node {
        if (previousDbId == null) prepare()
        val grid = GridPane().also {
            it.hgap = 8.0
            it.vgap = 8.0
            it.addRow(0, Label("Name"), nameField)
            it.addRow(1, Label("Host"), hostField)
            it.addRow(2, Label("Port"), portField)
            it.addRow(3, Label("Database"), javafx.scene.layout.HBox(4.0, databaseField, databaseChoice).also { javafx.scene.layout.HBox.setHgrow(databaseField, javafx.scene.layout.Priority.ALWAYS) })
            it.addRow(4, Label("User"), userField)
            it.addRow(5, Label("Password"), passwordField)
            it.addRow(6, Label(""), VBox(4.0, rememberPasswordBox, readOnlyBox))
            it.addRow(7, Label("JDBC URL"), javafx.scene.layout.HBox(4.0, urlField, rx.button("editUrlParameters")).also { javafx.scene.layout.HBox.setHgrow(urlField, javafx.scene.layout.Priority.ALWAYS) })
            it.addRow(8, Label("Driver"), driverList)
            it.addRow(9, Label("URL format"), urlChoice)
        }
        // A saved connection also shows its access settings; AI access asks first ([AccessDialog]).
        settings = editing?.let { ConnectorSettingsPane(this, SimpleBooleanProperty(true)) { production -> AccessDialog(dialogPane.scene.window, it.name, production).askAccess() } }
        settings?.loadFromConnector()
        readOnlyBox.isManaged = settings == null
        readOnlyBox.isVisible = settings == null
        return VBox(10.0, *listOfNotNull(Label(dbms.displayNameOrDbId), grid, settings, statusLabel).toTypedArray()).also { it.setPrefSize(560.0, 420.0) }
    }

    override fun createButtons() {
        val test = addActionButton("testConnection", ButtonBar.ButtonData.LEFT)
        test.text = rx.findString("testConnection.text") ?: "Test"
        test.disableProperty().bind(ready.not())
        addActionButton("createDatabase", ButtonBar.ButtonData.LEFT).disableProperty().bind(ready.not())
        addActionButton("serverControl", ButtonBar.ButtonData.LEFT)
        addActionButton("samples", ButtonBar.ButtonData.LEFT)
        addOkButton().disableProperty().bind(ready.not())
        addCancelButton()
    }

    /** Edits the URL parameters of the connection ([UrlEditorDialog]); the URL it connects with carries them. */
    @ActionMethod
    fun editUrlParameters() {
        val editor = UrlEditorDialog(dialogPane.scene.window, dbmsId, driverList.value?.className, urlParameters)
        if (editor.showDialogIsResultOkDone()) urlParameters = editor.value.also { touched.set(true) }
    }

    /** Creates a database on the server of the fields ([CreateDbDialog]); the Database field then names it. */
    @ActionMethod
    fun createDatabase() {
        if (!fieldsValid()) return
        CreateDbDialog(dialogPane.scene.window, scratch()).showDialog().ifPresent { databaseField.text = it.trim() }
    }

    /** Starts and stops the local database servers of the program's dbms folder ([ServerControlDialog]). */
    @ActionMethod
    fun serverControl() {
        ServerControlDialog(dialogPane.scene.window).showDialog()
    }

    /** Lists the databases of the server the fields name (the driver's catalogs), then opens the list again with them. */
    private fun listDatabases(connector: Connector) = Localizer2.executor.execute(object : Task<List<String>>() {
        override fun call(): List<String> {
            val driver = ConnectionTestTask.findDriverClass(connector) ?: throw java.sql.SQLException("No JDBC driver is loaded for $dbmsId")
            val properties = java.util.Properties().also { p -> connector.user?.let { p["user"] = it }; connector.password?.let { p["password"] = it } }
            val connection = driver.driver.connect(connector.url, properties) ?: throw java.sql.SQLException("The driver does not accept the URL ${connector.url}")
            return connection.use { it.metaData.catalogs.use { rs -> generateSequence { if (rs.next()) rs.getString(1) else null }.toList() } }
        }

        override fun succeeded() {
            databaseChoice.items.setAll(value)
            databaseChoice.hide()
            databaseChoice.show()
        }

        override fun failed() {
            databaseChoice.hide()
            showError(exception.message ?: exception.toString())
        }
    })

    /** Refuses an empty or malformed host ([HostValidator]) and a port that is empty or out of range. */
    private fun fieldsValid(): Boolean {
        if (urlField.text.isNotBlank()) return true
        val topology = if (dbmsId.equals("SqlServer", true)) ServerTopology.SQL_SERVER else ServerTopology.SINGLE_HOST
        val error = if (dbms.defaultPort.number() == 0 && hostField.text.isBlank()) null else HostValidator.validateHost(hostField.text.trim(), topology)
            ?: portField.text.trim().let { port ->
                if (dbms.defaultPort.number() > 0 && port.toIntOrNull() !in 1..65535) "The Port field must hold a port number between 1 and 65535." else null
            }
        if (error != null) showError(error)
        return error == null
    }

    @ActionMethod
    fun testConnection() {
        if (!fieldsValid()) return
        setBusy(this, false)
        statusLabel.text = "Testing..."
        runAttempt(TestConnectionTask(this, false, null, scratch()))
    }

    /** Connects in the background; the task closes the dialog when the connection opens. */
    override fun apply(): CloseChoice {
        if (!fieldsValid()) return CloseChoice.DO_NOT_CLOSE
        setBusy(this, false)
        statusLabel.text = "Connecting..."
        runAttempt(ConnectSuccessTask(this, scratch(), false))
        return CloseChoice.DO_NOT_CLOSE
    }

    /**
     * Runs a connection attempt. A failure is explained by [ConnectionProbeTask]: the advice of the
     * database kind for the error and what answers on the local port, else the error with a Help
     * button.
     */
    private fun runAttempt(task: ConnectionTestTask) {
        task.setOnFailed { rx.runTask(ConnectionProbeTask(this, task.connector(), task.exception)) }
        Localizer2.executor.execute(task)
    }

    /** Offers the sample models at the Samples button, downloading them first when none is on disk ([SampleDownloadTask]). */
    @ActionMethod
    fun samples() {
        val button = dialogPane.lookup("#samples")
        if (SampleDatabases.findExistingSamples().isEmpty()) rx.runTask(SampleDownloadTask(this, button)) else applySample(button)
    }

    /** Offers the sample models in a menu at [node]; the one chosen opens in a project window. */
    fun applySample(node: Node) {
        val items = SampleDatabases.createMenuItems(SampleDatabases.findExistingSamples()) { file ->
            rx.runTask(DialogHost(dialogPane.scene, file))
        }
        // With no sample model on disk there is nothing to offer.
        if (items.isEmpty()) return
        javafx.scene.control.ContextMenu().apply { this.items.addAll(items) }.show(node, javafx.geometry.Side.BOTTOM, 0.0, 0.0)
    }

    /**
     * Shows the advice for a failed connection, then puts the focus on the field it names; when
     * the advice asks for a change, the field's text is selected for typing over.
     */
    fun showAdvice(advice: ConnectionFailureAdvice) {
        val alert = AlertBuilder(Alert.AlertType.WARNING).withOwner(findScene()).withTitle("Connection Error")
            .withHeaderText(advice.message).withMessage("<html>" + advice.adviceHtml)
            .withButton("Details") {
                advice.showDetails()
                null
            }
        alert.showAndWait()
        val field = when (advice.field) {
            ConnectionParam.HOST -> hostField
            ConnectionParam.PORT -> portField
            ConnectionParam.URL -> urlField
            ConnectionParam.USER -> userField
            ConnectionParam.PASSWORD -> passwordField
            ConnectionParam.DB -> databaseField
        }
        field.requestFocus()
        if (advice.prompt) field.selectAll()
    }

    /** A connector that is not registered, holding what the fields say. */
    private fun scratch(): Connector = Connector(nameField.text.trim().ifEmpty { dbmsId }, dbmsId).also { applyTo(it) }

    private fun applyTo(target: Connector) {
        if (nameField.text.isNotBlank()) target.setName(nameField.text.trim())
        target.host = hostField.text.trim()
        target.port = portField.text.trim().toIntOrNull() ?: 0
        target.instance = databaseField.text.trim().ifEmpty { null }
        target.user = userField.text.trim().ifEmpty { null }
        target.password = passwordField.text.ifEmpty { null }
        target.isRememberPassword = rememberPasswordBox.isSelected
        target.setReadOnly(readOnlyBox.isSelected)
        target.customUrl = urlField.text.trim().ifEmpty { null }
        (urlChoice.value as? DriverUrl)?.let { target.urlTemplateName = it.variant }
        target.urlParameters = urlParameters
        if (target === editing) settings?.saveToConnector()
        val driver = driverList.value
        if (driver != null) {
            target.driverJarClassName = driver.className
            target.driverJarFileName = driver.jar.fileName
        } else if (editing != null && target !== editing) {
            // Until the driver list is loaded, the connection keeps the driver it names.
            target.driverJarClassName = editing.driverJarClassName
            target.driverJarFileName = editing.driverJarFileName
        }
    }

    private fun freeName(): String {
        var name = dbms.displayNameOrDbId
        var i = 1
        while (ConnectorManager.findConnector(dbmsId, name) != null) name = dbms.displayNameOrDbId + "_" + i++
        return name
    }

    /**
     * The start menu's "connect to database": a task that loads the definition of the default
     * database kind off the FX thread, then opens the connection dialog for a new connection of
     * that kind; the connector it closes with is learned into a new model ([ConnectorDialogs.createLearnTask]).
     */
    object FLOW {
        fun createTask(scene: Scene, localizer: Localizer2, entryName: String): Task<Dbms> = object : Task<Dbms>() {
            override fun call(): Dbms = Dbms.load(Dbms.defaultDbms())

            override fun succeeded() {
                logger.info { "Connect flow entry: $entryName" }
                ConnectorDialogs.showConnectorDialog(scene, value.dbId, null)
                    .ifPresent { localizer.runTask(ConnectorDialogs.createLearnTask(scene, localizer, it as Connector)) }
            }
        }
    }

    companion object {
        /** The URL format entry for a JDBC URL written by hand. */
        private val MANUAL_URL = Any()

        @JvmField
        val logger = ServiceLogger(LogManager.getLogger(classNameOf(ConnectionDialog::class.java)))

        @JvmStatic
        fun getLogger(): ServiceLogger = logger

        /** True makes the dialog's actions available again; false makes them wait for the running task. */
        @JvmStatic
        fun setBusy(dialog: ConnectionDialog, ready: Boolean) {
            dialog.ready.set(ready && !dialog.connecting && !dialog.loading)
            if (ready && !dialog.loading) dialog.statusLabel.text = ""
        }

        @JvmStatic
        fun setConnecting(dialog: ConnectionDialog, connecting: Boolean) {
            dialog.connecting = connecting
            if (connecting) dialog.ready.set(false)
        }

        @JvmStatic
        fun setLoading(dialog: ConnectionDialog, loading: Boolean) {
            dialog.loading = loading
            dialog.statusLabel.text = if (loading) "Loading the drivers..." else ""
        }

        /** Writes the fields into [connector]: the connection the dialog closes with. */
        @JvmStatic
        fun applyConnector(dialog: ConnectionDialog, connector: Connector) = dialog.applyTo(connector)

        @JvmStatic
        fun getShouldEditAfterConnect(dialog: ConnectionDialog): Boolean = dialog.shouldEditAfterConnect && !dialog.editMode

        @JvmStatic
        fun getOpenedAt(dialog: ConnectionDialog): Long = dialog.openedAt

        @JvmStatic
        fun getTouched(dialog: ConnectionDialog): SimpleBooleanProperty = dialog.touched

        @JvmStatic
        fun getConnectionName(dialog: ConnectionDialog): String = dialog.nameField.text

        /** Whether [name] is one of the database kind's system databases. */
        @JvmStatic
        fun isSystemDatabase(dialog: ConnectionDialog, name: String): Boolean =
            dialog.dbms.systemDatabasesAlias.text()?.split(',', ';')?.any { it.trim().equals(name, true) } ?: false

        @JvmStatic
        fun driverList(dialog: ConnectionDialog): ComboBox<DriverJarClass> = dialog.driverList

        @JvmStatic
        fun previousDbId(dialog: ConnectionDialog): String? = dialog.previousDbId

        /** Selects the driver the connector names, else the first one. */
        @JvmStatic
        fun selectDefaultDriver(dialog: ConnectionDialog) {
            val items = dialog.driverList.items
            dialog.previousDbId = dialog.dbmsId
            dialog.driverList.value = items.firstOrNull { it.className.equals(dialog.editing?.driverJarClassName, true) } ?: items.firstOrNull()
        }

        @JvmStatic
        fun refresh(dialog: ConnectionDialog) {
            dialog.previousDbId = dialog.dbmsId
            dialog.rx.refreshFlags()
        }

        /** Sizes the dialog's window to its content. */
        @JvmStatic
        fun fitDialogToContent(dialog: ConnectionDialog) {
            dialog.dialogPane.scene?.window?.sizeToScene()
        }
    }
}
