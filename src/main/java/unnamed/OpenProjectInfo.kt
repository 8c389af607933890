package unnamed

/** One of several open projects that share the same id. */
class OpenProjectInfo(
    /** The project's name. */
    val id: String,
    /** Path of the project file on disk, or `null` when the project was never saved. */
    val filePath: String?,
)
