package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ActivationResponse
import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ErrorActivationResponse
import com.alravia.dbschema.sys.licensing.api_clients.activation.model.SuccessActivationResponse
import javafx.concurrent.Task
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.RadioButton
import javafx.scene.control.TextArea
import javafx.scene.control.TextField
import javafx.scene.control.ToggleGroup
import javafx.scene.input.MouseEvent
import javafx.scene.layout.GridPane
import javafx.scene.layout.VBox
import javafx.stage.Modality
import org.apache.logging.log4j.LogManager

/**
 * Registers this installation in one of three ways: with a license key text, which the activation
 * server confirms for this installation; with a DbSchema account, signed in by e-mail and the code
 * the account server sends; or with an on-premise Floating License Server.
 *
 * [selectAccount] and [selectLicenseKey] pick the way shown first; the account wins when both are set.
 */
class ActivationDialog(
    val scene: Scene,
    selectAccount: Boolean,
    selectLicenseKey: Boolean,
) : BaseDialog(scene.window, Modality.WINDOW_MODAL) {

    /** Shows first the way this installation was last registered. */
    constructor(scene: Scene) : this(
        scene,
        LicenseManager.settings.registrationMethod == LicenseType.ACCOUNT,
        LicenseManager.settings.registrationMethod == LicenseType.LICENSE_KEY,
    )

    private val methods = ToggleGroup()
    private val licenseKeyToggle = rx.radio("licenseKey")
    private val accountToggle = rx.radio("account")
    private val floatingToggle = rx.radio("floatingServer")

    private val keyText: TextArea = rx.textArea("keyText")
    private val emailField: TextField = rx.textField("email")
    private val codeField: TextField = rx.textField("code")
    private val serverUrlField: TextField = rx.textField("serverUrl")
    private val userNameField: TextField = rx.textField("userName")

    /** The sign-in request the account server answered, whose code the user types in next. */
    private var pendingRequestId: Long? = null

    init {
        listOf(licenseKeyToggle, accountToggle, floatingToggle).forEach { it.toggleGroup = methods }
        methods.selectToggle(
            when {
                selectAccount -> accountToggle
                selectLicenseKey -> licenseKeyToggle
                LicenseManager.settings.registrationMethod == LicenseType.ON_PREMISE_FLS -> floatingToggle
                else -> licenseKeyToggle
            }
        )
        keyText.prefRowCount = 8
        keyText.addEventHandler(MouseEvent.MOUSE_CLICKED, SelectOnClickHandler(this))
        emailField.text = LicenseManager.settings.storedName.orEmpty()
        userNameField.text = LicenseManager.settings.storedName ?: System.getProperty("user.name")
        serverUrlField.text = LicenseManager.settings.readStoredServerUrl().orEmpty()
        codeField.isDisable = true
    }

    override fun createContentPane(): Node {
        val accountPane = GridPane().apply {
            hgap = 6.0
            vgap = 6.0
            add(rx.labelFor("email", emailField), 0, 0)
            add(emailField, 1, 0)
            add(rx.labelFor("code", codeField), 0, 1)
            add(codeField, 1, 1)
        }
        val floatingPane = GridPane().apply {
            hgap = 6.0
            vgap = 6.0
            add(rx.labelFor("serverUrl", serverUrlField), 0, 0)
            add(serverUrlField, 1, 0)
            add(rx.labelFor("userName", userNameField), 0, 1)
            add(userNameField, 1, 1)
        }
        return VBox(8.0, licenseKeyToggle, keyText, accountToggle, accountPane, floatingToggle, floatingPane)
    }

    override fun createButtons() {
        setInitFocusedNode(addActionButton("register"))
        addCloseButton()
    }

    /** Runs the registration the selected way. */
    @ActionMethod
    fun register() {
        when (methods.selectedToggle) {
            licenseKeyToggle -> registerLicenseKey()
            accountToggle -> if (pendingRequestId == null) {
                rx.runTask(LoginTask(this, emailField.text.trim()))
            } else {
                validateCode()
            }
            floatingToggle -> rx.runTask(
                OnPremiseFlsTask(
                    LicenseManager.settings.normalizeServerUrl(serverUrlField.text),
                    userNameField.text.trim(),
                    this,
                )
            )
        }
    }

    /** Sends the code the account server mailed for the pending sign-in request. */
    private fun validateCode() {
        val requestId = pendingRequestId ?: return
        codeField.isDisable = true
        rx.runTask(ValidateCodeTask(this, requestId, codeField.text.trim()))
    }

    /**
     * The key is read before it is sent, so a text that is no license key fails here; the state
     * machine takes it only once the activation server confirmed it for this installation.
     */
    private fun registerLicenseKey() {
        val text = keyText.text.trim()
        val license = try {
            LicenseManager.parseCache.parseLicenseKey(text)
        } catch (e: Exception) {
            log.error(e) { "the license key text could not be read" }
            showError("invalidLicenseKey")
            return
        }
        rx.runTask(
            LicenseActivationTask(
                text,
                license,
                AppSettings2.installationId.getRequiredValue(),
                System.getProperty("user.name"),
                { response -> onActivated(text, response) },
                { e -> rx.showException(dialogScene, e) },
            )
        )
    }

    private fun onActivated(licenseKeyText: String, response: ActivationResponse) {
        when (response) {
            is ErrorActivationResponse -> showError("activationError.${response.errorCode.name}")
            SuccessActivationResponse -> {
                LicenseFacade.stateMachine.onLicenseRegistered(licenseKeyText)
                LicenseManager.settings.registrationMethod = LicenseType.LICENSE_KEY
                rx.showInfo(dialogScene, "registrationSucceed")
                onLicenseStored(this)
                close()
            }
        }
    }

    /** The account server sent a code for [authId]; the user types it in next. */
    fun onLoginSucceeded(authId: Long) {
        pendingRequestId = authId
        codeField.isDisable = false
        codeField.requestFocus()
    }

    /** Fetches the license of the account whose API key was just stored. */
    fun downloadLicense(): Task<*> = FetchLicenseTask(this)

    /** Shows [keyOrText], a text of this dialog or a message, over the dialog. */
    fun showError(keyOrText: String) {
        rx.showError(dialogScene, keyOrText)
    }

    companion object {
        @JvmField
        val log = ServiceLogger(LogManager.getLogger(classNameOf(ActivationDialog::class.java)))

        fun logger(): ServiceLogger = log

        @JvmStatic
        fun sceneOf(dialog: ActivationDialog): Scene = dialog.dialogScene

        /** The toggle that a click into the license key text selects. */
        @JvmStatic
        fun getSelectionToggle(dialog: ActivationDialog): RadioButton = dialog.licenseKeyToggle

        /** Lets the user type the code of request [requestId] again, keeping what was typed. */
        @JvmStatic
        fun retryValidation(dialog: ActivationDialog, requestId: Long, code: String) {
            dialog.pendingRequestId = requestId
            dialog.codeField.text = code
            dialog.codeField.isDisable = false
        }

        /**
         * A license is now held: the background tasks that refresh it, and keep a floating lease
         * alive, start (once).
         */
        @JvmStatic
        fun onLicenseStored(dialog: ActivationDialog) {
            log.info { "license stored through the activation dialog; state [${LicenseFacade.state}]" }
            LicenseManager.startBackgroundTasks()
        }
    }
}
