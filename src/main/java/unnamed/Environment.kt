package unnamed

/**
 * What a connection is used for; a production connection asks before changes.
 */
enum class Environment {
    Normal,
    Development,
    Test,
    Production,
}
