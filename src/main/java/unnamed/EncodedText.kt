package unnamed

/**
 * Stand-in for the codec of the stored license state. The real codec hides the state from a
 * reader with a key that this build does not decode, so this one holds no key and decodes
 * nothing.
 *
 * [encode] writes no state at all, only a text saying what is stored: [STORED]. [decode] never
 * gives a state back: nothing stored stays nothing (null), and any stored text, written by this
 * build or not, decodes to [UNREADABLE], a JSON text that is no license state. Callers then treat
 * it as an unreadable stored state: [LicenseStateMachine2] falls back to the community state and
 * [CopyBackedLicenseStateStore] restores a missing preference from its copy before that. So a
 * machine that has started once, whichever store was deleted or rewritten, starts in the
 * community state, never in a new trial or a licensed state.
 */
class EncodedText(key: ByteArray) {
    fun encode(text: String): String = STORED

    fun decode(text: String?): String? = text?.let { UNREADABLE }

    private companion object {
        const val STORED = "license state (EncodedText stand-in: this build cannot read it back)"
        const val UNREADABLE = "{\"unreadable\":\"the stored license state cannot be read by this build\"}"
    }
}
