package unnamed

import java.nio.file.Path

/**
 * Turns the `DBSCHEMA_PROFILE` variable into an [ItemState]. An absent variable means the main profile,
 * `{MAIN}` selects the main profile explicitly, and any other value must match [profileNamePattern].
 * A value that does not match, or any failure while reading it, gives an [InvalidProfileResult].
 */
object ProfileResolver {

    /**
     * One to 64 letters, digits, hyphens or underscores; "{MAIN}" fails this and is handled
     * separately.
     */
    private val profileNamePattern = Regex("[-_a-zA-Z0-9]{1,64}")
    private val profilePatternHint = "${profileNamePattern.pattern} or {MAIN}"

    /**
     * Never throws: any failure, including errors, becomes an InvalidProfileResult with a
     * described cause.
     */
    fun resolve(environment: Map<String, String>, basePath: Path): ItemState =
        try {
            resolveProfile(environment, basePath)
        } catch (e: Throwable) {
            InvalidProfileResult("DBSCHEMA_PROFILE could not be read: ${describeError(e)}")
        }

    private fun resolveProfile(environment: Map<String, String>, basePath: Path): ItemState {
        // An absent variable gives the main profile with the flag false, unlike an explicit
        // "{MAIN}", which sets it true.
        val name = environment["DBSCHEMA_PROFILE"] ?: return ValidProfileResult(Profile("{MAIN}", false, null))

        return if (name == "{MAIN}") {
            ValidProfileResult(Profile(name, true, null))
        } else if (!name.matches(profileNamePattern)) {
            InvalidProfileResult("DBSCHEMA_PROFILE is \"$name\", which does not match $profilePatternHint")
        } else {
            // Only a named profile gets its own root under basePath.
            ValidProfileResult(Profile(name, true, Profile.rootFor(basePath, name)))
        }
    }

    private fun describeError(e: Throwable) = StackTraces.describe(e)
}
