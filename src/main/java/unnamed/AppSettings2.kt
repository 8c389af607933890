/*
 * Declares a fixed set of named preference properties, each held in a private field and exposed
 * through a getter that always returns that same PreferenceProperty instance, so every caller
 * reads and writes the same stored key. Most properties have no default. A few start from a fixed
 * string default. The installation id has the richest setup: secret storage, a random default, a
 * profile-key fallback and a host-bound mirror file. isAccountLinked reads three of the properties
 * together to answer one yes-or-no question.
 */
package unnamed

import com.alravia.dbschema.project.store.HostBoundCopy
import com.alravia.dbschema.sys.util.StringHelper
import java.nio.file.Path

object AppSettings2 {
    private val licenseKeySetting = PreferenceProperty("LicenseKey")
    val licenseKey: PreferenceProperty
        get() = licenseKeySetting

    private val renewalMilestoneSetting = PreferenceProperty("RENEWAL_MILESTONE")
    val renewalMilestone: PreferenceProperty
        get() = renewalMilestoneSetting

    private val trialActiveAtLastStartSetting = PreferenceProperty("TRIAL_ACTIVE_AT_LAST_START")
    val trialActiveAtLastStart: PreferenceProperty
        get() = trialActiveAtLastStartSetting

    private val trialUsageSetting = PreferenceProperty("TRIAL_USAGE")
    val trialUsage: PreferenceProperty
        get() = trialUsageSetting

    private val trialTabMilestoneSetting = PreferenceProperty("TRIAL_TAB_MILESTONE")
    val trialTabMilestone: PreferenceProperty
        get() = trialTabMilestoneSetting

    /**
     * Resolved in PreferenceProperty's order: stored INSTALLATION_ID, then the value under
     * PROFILE_ID, then the mirror file, then the random default. The 8-character string is
     * generated once, when this object is initialized. It is stored only if none of the earlier
     * sources gives a value. The true flag routes reads and writes to the global store rather than
     * the global profile store.
     */
    private val installationIdSetting = PreferenceProperty(
        "INSTALLATION_ID",
        StringHelper.generateRandomString(8),
        true,
        "PROFILE_ID",
        HostBoundCopy(installationIdMirrorPath(), "installation ID", HostNameFunction),
    )
    val installationId: PreferenceProperty
        get() = installationIdSetting

    /**
     * With the "NONE" default, isAccountLinked stays false until this is set to exactly "ACCOUNT".
     */
    private val registrationMethodSetting = PreferenceProperty("REGISTRATION_METHOD", "NONE")
    val registrationMethod: PreferenceProperty
        get() = registrationMethodSetting

    private val emailSetting = PreferenceProperty("EMAIL")
    val email: PreferenceProperty
        get() = emailSetting

    private val dbsAccountApiKeySetting = PreferenceProperty("DBS_ACCOUNT_API_KEY")
    val dbsAccountApiKey: PreferenceProperty
        get() = dbsAccountApiKeySetting

    private val flsUrlSetting = PreferenceProperty("FLS_URL")
    val flsUrl: PreferenceProperty
        get() = flsUrlSetting

    private val flsHost2Setting = PreferenceProperty("FLS_HOST2")
    val flsHost2: PreferenceProperty
        get() = flsHost2Setting

    /**
     * Kept as a string; getInt on it yields 8080 while nothing else is stored.
     */
    private val flsPortSetting = PreferenceProperty("FLS_PORT", "8080")
    val flsPort: PreferenceProperty
        get() = flsPortSetting

    /**
     * The "0" default lets increment work on first use: getInt gives 0 and writes back "1".
     */
    private val startCountSetting = PreferenceProperty("START_COUNT", "0")
    val startCount: PreferenceProperty
        get() = startCountSetting

    private val welcomeExitOfferShownSetting = PreferenceProperty("WELCOME_EXIT_OFFER_SHOWN")
    val welcomeExitOfferShown: PreferenceProperty
        get() = welcomeExitOfferShownSetting

    private val lastStartedVersionSetting = PreferenceProperty("LAST_STARTED_VERSION")
    val lastStartedVersion: PreferenceProperty
        get() = lastStartedVersionSetting

    private val turnedDownUpdateVersionSetting = PreferenceProperty("TURNED_DOWN_UPDATE_VERSION")
    val turnedDownUpdateVersion: PreferenceProperty
        get() = turnedDownUpdateVersionSetting

    private val envLicenseFsmStateSetting = PreferenceProperty("ENV_LICENSE_FSM_STATE")
    val envLicenseFsmState: PreferenceProperty
        get() = envLicenseFsmStateSetting

    private val gitCommitMessageSetting = PreferenceProperty("GIT_COMMIT_MESSAGE")
    val gitCommitMessage: PreferenceProperty
        get() = gitCommitMessageSetting

    /**
     * All three checks must pass, and the "ACCOUNT" comparison is case-sensitive. Each getValue
     * goes through the fallback chain and can store a fallback value as a side effect. A blank
     * email or key counts as missing.
     */
    fun isAccountLinked(): Boolean =
        registrationMethodSetting.getValue() == "ACCOUNT" &&
            !emailSetting.getValue().isNullOrBlank() &&
            !dbsAccountApiKeySetting.getValue().isNullOrBlank()

    /**
     * Location of the host-bound copy of [installationId]: inside the configured
     * directory or, when there is none, the one derived from `user.home`.
     */
    private fun installationIdMirrorPath(): Path {
        // Called while installationIdSetting is initialized, so the root path is computed once, on
        // first access to this object.
        return AppPaths.standardRoot().resolve("config/installation-id.mirror")
    }
}
