/*
 * Background task that applies the sample to the node on success and shows an error on failure.
 */
package unnamed

import javafx.scene.Node

class SampleDownloadTask internal constructor(val dialog: ConnectionDialog, val node: Node) :
    BackgroundTask2() {

    override fun succeeded() {
        dialog.applySample(node)
    }

    override fun failed() {
        super.failed()
        dialog.showError("downloadSamplesFailed", exception)
    }
}
