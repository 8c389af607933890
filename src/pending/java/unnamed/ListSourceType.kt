package unnamed

/** Where the values offered for a connection parameter come from. */
enum class ListSourceType {
    /** Read from the server once connected. */
    DYNAMIC_LIST,
    /** Typed by the user. */
    USER_INPUT
}
