/*
 * Exposes two flags that are re-read from CodeEditor2 on every access.
 */
package unnamed

object FeatureFlags {
    val isPreviewEnabled: Boolean
        get() = CodeEditor2.previewEnabled()

    val isCompactMode: Boolean
        get() = CodeEditor2.compactMode()
}
