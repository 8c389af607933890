/*
 * Adapts a BuilderEditor receiver into a one-argument function that forwards each TableJoin to
 * frameLabelWidth, carrying the reference's name and signature metadata.
 */
package unnamed

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

private class FrameLabelWidthRef(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, BuilderEditor::class.java, "frameLabelWidth", "frameLabelWidth(Lcom/alravia/dbschema/query/model/QueryJoin;)D", 0),
    Function1<TableJoin, Double> {
    override fun invoke(p1: TableJoin): Double = (receiver as BuilderEditor).frameLabelWidth(p1)
}
