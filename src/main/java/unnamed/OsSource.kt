package unnamed

/** The certificates the operating system trusts. */
data object OsSource : SettingsSource {
    override fun toString(): String = "Os"
}
