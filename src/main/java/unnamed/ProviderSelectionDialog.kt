/*
 * Lets the user pick an AI provider in a combo box and edit that provider's settings below it.
 * Each pick first passes confirmProviderChange, which may open the license dialog and fall back to
 * the subscription provider; only a pick that passes is saved and shown in the editor. On OK,
 * apply repeats that check, rejects an unconfigured API-key provider, then saves the flag, the
 * selection and the provider settings.
 */
package unnamed

import javafx.event.ActionEvent
import javafx.event.EventHandler
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.ComboBox
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Label
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.VBox
import javafx.util.Callback

/**
 * Dialog for selecting the AI provider.
 */
class ProviderSelectionDialog(scene: Scene, private val owner: Localizer2?) : BaseDialog(scene.window) {

    private val providerCombo: ComboBox<ItemSource2>
    private val systemMessageArea: ConfigEditor

    // Set while switching back to the subscription provider, so the resulting onAction event
    // does not prompt for activation again.
    private var switching = false

    init {
        providerCombo = rx.comboBox("providerCombo")
        val combo: ComboBox<ItemSource2> = providerCombo
        combo.items.addAll(
            AiProviderRegistry.subscriptionProvider,
            AiProviderRegistry.openAiProvider,
            AiProviderRegistry.azureOpenAiProvider,
            AiProviderRegistry.anthropicProvider,
            AiProviderRegistry.geminiProvider,
            AiProviderRegistry.deepSeekProvider,
            AiProviderRegistry.grokProvider,
            AiProviderRegistry.mistralProvider,
            AiProviderRegistry.veniceProvider,
            AiProviderRegistry.localProvider,
        )
        // Starts on the stored choice, which falls back to the subscription provider, so the combo
        // begins with a value.
        combo.value = AiProviderRegistry.getSelectedProvider()
        combo.cellFactory = Callback<ListView<ItemSource2>, ListCell<ItemSource2>> { ProviderCell(this) }
        // The button gets its own cell, because each ProviderCell owns its header row node and a
        // JavaFX node can have only one parent.
        combo.buttonCell = ProviderCell(this)
        combo.onAction = EventHandler<ActionEvent> {
            // When the license dialog was shown, the handler stops here. A fallback to the
            // subscription provider fires this handler again with switching set, and that second
            // pass saves and refreshes.
            if (confirmProviderChange(combo)) return@EventHandler
            if (combo.value != null) {
                ProviderSettingsRegistry.settingsFor(combo.value).save()
            }
            refreshSystemMessage()
        }

        // Starts on the subscription provider's settings; refreshSystemMessage at the end of init
        // swaps in the settings of the current pick.
        systemMessageArea = ConfigEditor(
            ProviderSettingsRegistry.settingsFor(AiProviderRegistry.subscriptionProvider),
            false
        )
        systemMessageArea.disableProperty().bind(providerCombo.valueProperty().isNull)
        systemMessageArea.prefHeight = 300.0
        // These names match the @ActionMethod annotations on purchaseSubscription and
        // accountLogin; refreshSystemMessage calls rx.refreshFlags to re-read both after each
        // pick.
        rx.registerFlag("flagCanPurchaseCredits") { canPurchaseCredits }
        rx.registerFlag("flagCanStartTrial") { canStartTrial }
        refreshSystemMessage()
    }

    // Shows the activation dialog when the chosen provider needs an activation that is not present;
    // switches back to the subscription provider when it stays inactive. Returns true when the dialog was shown.
    private fun confirmProviderChange(combo: ComboBox<ItemSource2>): Boolean {
        if (switching) return false
        val selected = combo.value
        // Only providers that AiAvailability supports need activation; an unsupported provider, or
        // any provider while activation is already enabled, passes without the dialog.
        if (AiAvailability.INSTANCE.isSupportedProvider(selected) && !AiAvailability.INSTANCE.isEnabled) {
            LicenseDialog(dialogPane.scene.window, AiAvailability.INSTANCE.defaultTier).showDialog()
            // isEnabled is read again because the license dialog may have enabled it meanwhile.
            if (AiAvailability.INSTANCE.isEnabled) {
                resetCellFactories()
            } else {
                switching = true
                try {
                    // Setting the value fires onAction again, and switching makes that pass skip
                    // the check; finally clears the flag even if a listener throws.
                    combo.value = AiProviderRegistry.subscriptionProvider
                } finally {
                    switching = false
                }
            }
            return true
        }
        return false
    }


    /**
     * Fresh cells make every item go through updateItem again after activation.
     */
    private fun resetCellFactories() {
        providerCombo.cellFactory = Callback<ListView<ItemSource2>, ListCell<ItemSource2>> { ProviderCell(this) }
        providerCombo.buttonCell = ProviderCell(this)
    }

    override fun createContentPane(): Node {
        VBox.setVgrow(systemMessageArea, Priority.ALWAYS)
        return addChildren(
            compactVBox(VBox()),
            addChildren(alignHBox(spaceHBox(HBox()), Pos.CENTER), rx.label("providerLabel"), providerCombo),
            systemMessageArea,
            rx.button("editSystemMessage")
        )
    }

    /**
     * A cleared combo falls back to the subscription provider's settings, so the editor always
     * holds a model.
     */
    fun refreshSystemMessage() {
        systemMessageArea.setModel(
            ProviderSettingsRegistry.settingsFor(
                providerCombo.value ?: AiProviderRegistry.subscriptionProvider
            )
        )
        rx.refreshFlags()
    }

    override fun createButtons() {
        addActionButton("accountLogin")
        addActionButton("purchaseSubscription")
        addOkButton()
        addCancelButton()
        addHelpButton("ai-assistant.html")
    }

    override fun apply(): CloseChoice {
        // Repeats the activation check on OK and keeps the dialog open whenever the license dialog
        // was shown, even if activation then succeeded.
        if (confirmProviderChange(providerCombo)) return CloseChoice.DO_NOT_CLOSE
        // A provider with an API key is kept only with what it needs to answer (the key, the model...).
        providerCombo.value?.takeIf { it !is SubscriptionAiProvider && !ProviderSettingsRegistry.isConfigured(it) }?.let {
            rx.showError(dialogPane.scene, "providerNotConfigured", null, listOf(it.toString())); return CloseChoice.DO_NOT_CLOSE
        }

        // True unless the flag already reads "true", for example the first time any provider is
        // saved. Every non-null pick then stores "true", so later saves skip the message.
        val showRestartDbSchema = AppContext.providerFlag.getValue() != "true"
        AppContext.providerFlag.setValue((providerCombo.value != null).toString())
        AppContext.configStore().save()
        AiProviderRegistry.saveSelectedProvider(providerCombo.value)
        ProviderSettingsRegistry.settingsFor(providerCombo.value).save()
        owner?.refreshFlags()
        if (showRestartDbSchema) {
            // Shown after every setting is saved, so the restart sees the new provider.
            rx.showMessage(dialogPane.scene, "restartDbSchema")
        }
        return CloseChoice.CLOSE
    }

    // Opens the account activation dialog, then refreshes the shown provider settings.
    @ActionMethod("flagCanStartTrial")
    fun accountLogin() {
        ActivationDialog(dialogPane.scene, true, false).showDialog()
        refreshSystemMessage()
    }

    private val canStartTrial: Boolean
        get() = providerCombo.value is SubscriptionAiProvider && !AppSettings2.isAccountLinked()

    @ActionMethod("flagCanPurchaseCredits")
    fun purchaseSubscription() {
        BrowserLauncher.openUrl(dialogPane.scene, PurchaseUrls.purchaseUrl("ai"))
    }

    @ActionMethod
    fun editSystemMessage() {
        SettingsDialog(
            dialogPane.scene,
            SettingsDialogMode.SETTINGS,
            AppContext.aiSettings()
        ).showDialog()
    }

    private val canPurchaseCredits: Boolean
        get() = providerCombo.value is SubscriptionAiProvider

    /**
     * Returns the text rx resolves for the hint key: the subscription hint, the local hint for
     * OllamaProvider, and the API-key hint for every other provider.
     */
    private fun providerHintKey(provider: ItemSource2): String = rx.getString(when (provider) {
        is SubscriptionAiProvider -> "subscriptionHint.text"
        is OllamaProvider -> "localHint.text"
        else -> "apiKeyHint.text"
    })

    private class ProviderCell(private val dialog: ProviderSelectionDialog) : ListCell<ItemSource2>() {
        private val nameLabel = Label()
        private val hintLabel = Label()
        private val spacer = Region().apply { HBox.setHgrow(this, Priority.ALWAYS) }
        // The growing spacer pushes the hint label to the right edge and keeps the name at the
        // left.
        private val headerRow = HBox(8.0, nameLabel, spacer, hintLabel).apply {
            alignment = Pos.CENTER_LEFT
            style = "-fx-padding: 4 10 4 10;"
        }

        override fun updateItem(item: ItemSource2?, empty: Boolean) {
            super.updateItem(item, empty)
            if (empty || item == null) {
                graphic = null
                nameLabel.text = null
                hintLabel.text = null
            } else {
                nameLabel.text = item.toString()
                hintLabel.text = dialog.providerHintKey(item)
                graphic = headerRow
            }
            // Set on every update so the cell shows only headerRow and never its own text; empty
            // cells have a null graphic and show nothing.
            contentDisplay = ContentDisplay.GRAPHIC_ONLY
        }
    }
}
