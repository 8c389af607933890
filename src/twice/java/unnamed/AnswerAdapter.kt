package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Adapts an Observer's answer method to a one-argument function over ToolAnswer; the arity and
 * signature given here describe that method reference.
 */
private class AnswerAdapter(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    Observer::class.java,
    "answer",
    "answer(Ljava/lang/Object;)V",
    0,
), (ToolAnswer) -> Unit {
    fun answer2(p1: ToolAnswer) {
        (receiver as Observer).answer(p1)
    }

    /**
     * Forwards to the receiver's answer with the value unchanged.
     */
    override operator fun invoke(p1: ToolAnswer) {
        answer2(p1)
    }
}
