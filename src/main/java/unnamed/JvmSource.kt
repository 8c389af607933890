package unnamed

/** The certificates the JVM trusts. */
data object JvmSource : SettingsSource {
    override fun toString(): String = "Jvm"
}
