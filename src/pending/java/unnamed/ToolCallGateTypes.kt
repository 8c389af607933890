package unnamed

/** Why a tool call went ahead or not, as the call journal records it. */
enum class DecisionReason {
    NotAsked,
    EarlierApprovalReused,
    Allowed,
    AllowedForConversation,
    Declined,
    NotAnswered,
}

/** The kind of a refused tool call, as the caller reads it. */
enum class ErrorKind {
    ToolRefused,
    ProjectNotOpen,
    ProjectAmbiguous,
    ToolOff,
    DialogOpen,
    ConnectionUnknown,
    ReadOnlyMode,
    NotAnswered,
    Declined,
    NeedsPro,
}

/** The user's answer to a tool call confirmation. */
enum class UserAnswer {
    Allowed,
    AllowedForConversation,
    Declined,
}

/** The dialog the user has open while a tool call comes in. */
data class OpenDialog(val title: String?, val isConfirmation: Boolean)

/** The tools turned off in the settings, and per open project those its preset turns off. */
data class OffToolsSummary(val offTools: List<String>, val projects: List<ProjectOffTools>)

data class ProjectOffTools(val projectId: String, val projectName: String, val offTools: List<String>)
