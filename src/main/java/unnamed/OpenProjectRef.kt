package unnamed

/** A registered window paired with its project's id. */
class OpenProjectRef(
    /** The key of the window's project. */
    val id: String,
    /** The window with the project open. */
    val window: Workspace,
)
