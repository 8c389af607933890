package unnamed

/** The update state of one JDBC driver, as [UpdateStatusResolver] decides it. */
enum class UpdateStatus {
    NOT_INSTALLED,
    UPDATE_AFTER_RESTART,
    SERVER_UNREACHABLE,
    UPDATE_AVAILABLE,
    UP_TO_DATE,
}
