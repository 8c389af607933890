package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Adapts an Observer's answer method to a one-argument function over Labeled2; the arity and
 * signature given here describe that method reference.
 */
private class AnswerAdapter(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    Observer::class.java,
    "answer",
    "answer(Ljava/lang/Object;)V",
    0,
), (Labeled2) -> Unit {
    fun answer2(p1: Labeled2) {
        (receiver as Observer).answer(p1)
    }

    /**
     * Forwards to the receiver's answer with the value unchanged.
     */
    override operator fun invoke(p1: Labeled2) {
        answer2(p1)
    }
}
