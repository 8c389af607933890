package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A source of frames that consumers can subscribe to.
 */
public interface FrameSource {
    
    /**
     * Sign the consumer up to the frames and get back the handle to sign it off again.
     */
    Subscription subscribe(Function1<? super Long, Unit> callback);
}
