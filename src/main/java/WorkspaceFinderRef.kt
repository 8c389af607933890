/*
 * On each invoke, calls PuppetServices.findFrontWorkspace with the bound instance passed as its
 * argument, rather than calling a member on that instance.
 */
package unnamed

import unnamed.PuppetServices
import unnamed.Workspace

class WorkspaceFinderRef(private val receiver: PuppetServices) : () -> Workspace  {
    fun findFrontWorkspace2(): Workspace = PuppetServices.findFrontWorkspace(receiver)
    override fun invoke(): Workspace =findFrontWorkspace2()
}
