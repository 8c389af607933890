package unnamed

class LoggerHolder5 private constructor() {

    // Reads the lazily created logger shared through PreferenceProperty.
    private fun resolveLogger(): ServiceLogger = PreferenceProperty.getLogger().value

}
