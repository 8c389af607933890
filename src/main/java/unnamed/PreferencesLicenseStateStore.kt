package unnamed

/**
 * Keeps the license state, encoded through [StateCodecHolder], in a preferences value,
 * which holds at most 8192 characters. A save is read back to check that it was kept.
 */
internal class PreferencesLicenseStateStore : TokenStore {
    /**
     * Decoding goes through the shared codec, so an unreadable stored value depends on how decode
     * treats it.
     */
    override fun getToken(): String? = StateCodecHolder.codec().decode(AppSettings2.envLicenseFsmState.getValue())

    override fun setToken(token: String) {
        val encoded = StateCodecHolder.codec().encode(token)
        // The limit applies to the encoded form, which may be longer than the token itself.
        if (encoded.length > 8 * 1024) {
            throw LicenseStateException(
                "failed to save license state: it is ${encoded.length} characters long, " +
                    "longer than the 8192 that a preferences value holds",
            )
        }
        AppSettings2.envLicenseFsmState.setValue(encoded)
        // Reading back catches a store that silently refused the value and kept the earlier one.
        if (AppSettings2.envLicenseFsmState.getValue() != encoded) {
            throw LicenseStateException("failed to save license state: the preferences store kept the earlier value")
        }
    }
}
