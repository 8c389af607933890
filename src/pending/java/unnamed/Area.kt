package unnamed

/** The part of the program a tool works on; tools are grouped by it in the settings. */
enum class Area {
    ReadingTheModel,
    EditingTheModel,
    Diagrams,
    Editors,
    Project,
    Database,
    Settings,
    AskingTheUser,
}
