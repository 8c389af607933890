@file:JvmName("ProfilePath")

package unnamed

/**
 * Maps a profile name onto the node path beneath a preferences root.
 *
 * @return the sub-node carrying the profile's settings, or null when there is no profile or it is the main profile.
 */
public fun profilePath(profileName: String?): String? {
    // "{MAIN}" and null both map to the root node, so the main profile shares its settings with
    // the unnamed default.
    if ("{MAIN}" == profileName || profileName == null) {
        return null
    }
    // For a profile named "dev", the node path is "profiles/dev", relative to whichever root is
    // given.
    return "profiles/" + profileName
}
