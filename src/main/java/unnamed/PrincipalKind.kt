package unnamed

/**
 * A principal of a permission plan: a user that logs in, or a role that groups grants.
 */
enum class PrincipalKind {
    USER,
    ROLE,
}
