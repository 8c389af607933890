/*
 * Runnable that runs a block and resumes a coroutine continuation with the outcome, so a suspended
 * caller can wait for work done on the thread that runs it.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CancellableContinuation;

final class ContinuationRunner implements Runnable {
    final Function0 block;
    final CancellableContinuation continuation;

    ContinuationRunner(Function0 function0, CancellableContinuation cancellableContinuation) {
        this.block = function0;
        this.continuation = cancellableContinuation;
    }

    @Override
    public final void run() {
        Object obj;
        // Any Throwable, errors included, becomes a failed Result, so the exception is rethrown at
        // the suspension point instead of escaping run.
        try {
            Result.Companion companion = Result.Companion;
            obj = Result.constructor_impl(this.block.invoke());
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            obj = Result.constructor_impl(ResultKt.createFailure(th));
        }
        this.continuation.resumeWith(obj);
    }
}
