package unnamed

/**
 * What a [ConfigurationSource] hands back to the [ConfigDialog] that edits its entries: a setting refused (shown and
 * selected in the dialog), and work to run once the edited entries are saved.
 */
internal class ConfigObserver(private val dialog: ConfigDialog) : ItemSource {

    override fun addCallback(callback: Function0<*>?) {
        callback?.let { dialog.runAfterSave { it.invoke() } }
    }

    override fun addListener(listener: SettingException?) {
        listener?.let { dialog.onError(it) }
    }
}
