package unnamed

/**
 * What a connectors file is: the user's own profile, which keeps ids and AI access, or an export
 * to hand on, which carries the SSH tunnel settings in place.
 */
enum class ProfileKind {
    Profile,
    Export,
}
