/*
 * Function reference object for DiagramPane2.needSave; it takes the pane as its argument and
 * returns Unit.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

internal object SaveModelRef3 : FunctionReferenceImpl(
    1, DiagramPane2::class.java, "needSave", "needSave()V", 0
), (DiagramPane2) -> Unit {
    override fun invoke(pane: DiagramPane2) { saveModel(pane) }

    fun saveModel(pane: DiagramPane2): Unit = pane.needSave()
}
