/*
 * Selects how a pull integrates fetched changes and applies that choice to a JGit PullCommand.
 */
package unnamed

import org.eclipse.jgit.api.MergeCommand
import org.eclipse.jgit.api.PullCommand

enum class PullMode {
    FetchAll,

    FastForwardIfPossible,

    FastForwardOnly,

    Rebase;

    fun applyTo(command: PullCommand) {
        when (this) {
            // no pull options to set
            FetchAll -> Unit

            // FF fast-forwards when possible and merges otherwise, whereas FF_ONLY makes the pull
            // fail instead.
            FastForwardIfPossible -> command.setRebase(false)
                    .setFastForward(MergeCommand.FastForwardMode.FF)

            FastForwardOnly -> command.setRebase(false)
                    .setFastForward(MergeCommand.FastForwardMode.FF_ONLY)

            Rebase -> command.setRebase(true)
        }
    }
}
