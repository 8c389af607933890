/*
 * A dialog host whose tutorial step builds a Paginator of SQL tutorial tips over the workspace.
 */
package unnamed

import com.alravia.dbschema.tips.tips.SQLTutorialTips

import java.io.File

class SqlTutorialAction(owner: WelcomeWindow, file: File?) : DialogHost(owner, file) {

    override fun showTutorial(workspace: Workspace) {
        Paginator(workspace, SQLTutorialTips())
    }
}
