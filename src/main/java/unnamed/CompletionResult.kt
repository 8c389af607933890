/*
 * A command that carries optional AI usage and whether a limit was reached; toString prints both.
 */
package unnamed

import com.alravia.common_ai.provider.AiUsage

data class CompletionResult(val usage: AiUsage?, val limitReached: Boolean): Command {
    override fun toString(): String {
        return "Complete(usage=$usage, limitReached=$limitReached)"
    }
}
