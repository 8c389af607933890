package unnamed

/**
 * The profile this process runs under, if any.
 *
 * The fields are @Volatile so that readers on other threads see the values written here;
 * resolveLocation/activate are synchronized so their check-then-write steps do not race.
 */
object ActiveProfile {

    /**
     * Written once under the lock; unsynchronized readers rely on volatile visibility.
     */
    @Volatile
    private var activeProfile: Profile? = null

    @Volatile
    private var resolvedLocation: String? = null

    fun getActiveProfile(): Profile? = activeProfile

    /**
     * Records the first location that resolved where the state lives, and returns the active profile.
     *
     * Once a location is recorded, [activate] refuses.
     */
    @Synchronized
    fun resolveLocation(location: String): Profile? {
        // First caller wins; later locations are ignored so the error in activate names the
        // earliest one.
        if (resolvedLocation == null) {
            resolvedLocation = location
        }
        return activeProfile
    }

    /**
     * Activates [profile]; fails if another profile is already active or if a location has already been
     * resolved, since the profile could then no longer redirect where the state lives.
     */
    @Synchronized
    fun activate(profile: Profile) {
        // A process runs at most one profile; a second activate fails with IllegalStateException
        // even for the same profile.
        check(activeProfile == null) {
            "the profile \"${activeProfile?.name}\" is already active, so this process cannot also run " +
                "the profile \"${profile.name}\""
        }

        // Copied to a local so the check and its message read the same value.
        val location = resolvedLocation
        check(location == null) {
            "the profile \"${profile.name}\" is being activated after $location has already resolved " +
                "where its state lives, so the redirect would leave this instance on the developer's " +
                "own configuration; activate the profile before anything touches Sys or Pref"
        }

        // Reached only when no profile is active and no location has been resolved yet.
        activeProfile = profile
    }
}
