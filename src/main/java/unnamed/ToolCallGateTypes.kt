package unnamed

/** Why a tool call went ahead or not; the enum is [ApprovalState]. */
typealias DecisionReason = ApprovalState

/** The kind of a refused tool call; the enum is [ToolBlockReason]. */
typealias ErrorKind = ToolBlockReason

/** The user's answer to a tool call confirmation; the enum is [AllowDecision]. */
typealias UserAnswer = AllowDecision

/** The dialog the user has open while a tool call comes in. */
typealias OpenDialog = ShownModalDialog

/** The tools turned off in the settings, and per open project those its preset turns off. */
data class OffToolsConfig(val everywhere: List<String>, val byProject: List<ProjectOffTools>) {
    fun isEmpty(): Boolean = everywhere.isEmpty() && byProject.isEmpty()
}

data class ProjectOffTools(val id: String, val name: String, val toolNames: List<String>)
