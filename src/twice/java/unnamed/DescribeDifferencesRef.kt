/*
 * Int-to-String function object that forwards each call to ScriptDialog.describeDifferences,
 * passing the bound receiver cast to ScriptDialog.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

class DescribeDifferencesRef(boundReceiver: Any?) :
    FunctionReferenceImpl(
        1, boundReceiver, ScriptDialog::class.java,
        "describeDifferences", "describeDifferences(I)Ljava/lang/String;", 0
    ), (Int) -> String {
    override fun invoke(p1: Int): String {
        return ScriptDialog.describeDifferences(receiver as ScriptDialog, p1)
    }
}
