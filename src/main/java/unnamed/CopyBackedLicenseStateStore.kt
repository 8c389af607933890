package unnamed

import com.alravia.dbschema.project.store.HostBoundCopy

import kotlinx.serialization.json.Json
import org.apache.logging.log4j.LogManager

/**
 * Keeps the license state in [delegate] and an encoded copy of it in [copy].
 * Every save goes to both; the copy is only read when [delegate] has no state,
 * and what it restores is written back to [delegate].
 */
internal class CopyBackedLicenseStateStore(
    private val delegate: TokenStore,
    private val copy: HostBoundCopy,
) : TokenStore {
    override fun getToken(): String? =
        delegate.getToken()
            ?: readCopy()?.also { copied ->
                LOGGER.info(i = OriginKind.USER) { restoredMessage(copy) }
                // A failed write-back is logged and swallowed, so the restored state is still
                // returned to the caller.
                try {
                    delegate.setToken(copied)
                } catch (e: LicenseStateException) {
                    LOGGER.info(e, OriginKind.USER) { writeBackFailedMessage() }
                }
            }

    // A copy that does not decode to JSON is ignored.
    private fun readCopy(): String? =
        copy.readValue()?.let { text ->
            try {
                // The decoded text must also parse as JSON; a parse failure, an
                // IllegalArgumentException, counts as an invalid copy.
                StateCodecHolder.codec().decode(text)?.also { Json.parseToJsonElement(it) }
            } catch (e: IllegalArgumentException) {
                LOGGER.info(i = OriginKind.USER) { invalidCopyMessage(copy) }
                // An undecodable copy is treated like an absent one, so getToken returns null
                // rather than throwing.
                null
            }
        }

    override fun setToken(token: String) {
        // The delegate is written first; if it throws, the copy is left unchanged and keeps the
        // older state.
        delegate.setToken(token)
        copy.writeValue(StateCodecHolder.codec().encode(token))
    }

    companion object {
        /**
         * Lazy so the logger is only created when a message is first logged.
         */
        private val LOGGER by lazy { ServiceLogger(LogManager.getLogger(classNameOf(CopyBackedLicenseStateStore::class.java))) }

        private fun restoredMessage(copy: HostBoundCopy) =
            "The license state was missing from the preferences, " +
                "so it was restored from the copy '${copy.file}'"

        private fun writeBackFailedMessage() =
            "The license state restored from the copy could not be written back to the preferences"

        private fun invalidCopyMessage(copy: HostBoundCopy) =
            "The copy of the license state in '${copy.file}' does not decode, so it is ignored"
    }
}
