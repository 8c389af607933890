/*
 * Adapts a PullMode into a function that configures a JGit PullCommand.
 */
package unnamed

import org.eclipse.jgit.api.PullCommand

class PullConfigureFunction(val mode: PullMode) : (PullCommand) -> Unit {

    override fun invoke(command: PullCommand) {
        mode.applyTo(command)
    }
}
