/*
 * Flow collector that passes the data field of each server-sent event to a suspending function of
 * one string. Events without data are skipped.
 */
package unnamed;

import io.ktor.sse.ServerSentEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

import kotlinx.coroutines.flow.FlowCollector;

final class ServerSentEventCollector implements FlowCollector {
    final KFunction target;



    ServerSentEventCollector(KFunction function) {
        target = function;
    }


    public final Object emitEvent(ServerSentEvent event, Continuation continuation) {
        String data = event.getData();
        if (data != null) {
            // The target is called as a Function2 whose second argument is the continuation, the
            // calling form of a Kotlin suspend function.
            Object result = ((Function2) target).invoke(data, continuation);
            // If the target suspends, the COROUTINE_SUSPENDED marker is passed up so the caller
            // suspends too. Otherwise emit completes with Unit.
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        }

        return Unit.INSTANCE;
    }


    @Override
    public Object emit(Object value, Continuation continuation) {
        return this.emitEvent((ServerSentEvent) value, continuation);
    }
}
