package unnamed

/**
 * Whether the puppet server writes its diagnostic files (the log of tool calls, the controls it
 * could not address) under the application data directory: in development runs only.
 */
object PuppetDiagnostics {
    fun isEnabled(): Boolean = DevMode.isDevMode()
}
