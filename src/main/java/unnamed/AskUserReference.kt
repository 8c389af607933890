package unnamed

import com.alravia.dbschema.ai.domain.tool.askuser.AskUserArguments
import com.alravia.dbschema.ai.domain.tool.askuser.AskUserResult

/**
 * Answers an AskUserArguments by calling AskUserRunner.show and returning its result.
 */
internal object AskUserReference : (AskUserArguments) -> AskUserResult {
    private fun askUser(arguments: AskUserArguments): AskUserResult = AskUserRunner.show(arguments)
    override fun invoke(p1: AskUserArguments): AskUserResult = askUser(p1)
}
