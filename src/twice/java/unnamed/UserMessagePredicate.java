/*
 * Singleton Function1 that returns true only when its argument is an AiMessage.User; any other
 * value, null included, gives false.
 */
package unnamed;

import com.alravia.common_ai.conversation.message.AiMessage;

import kotlin.jvm.functions.Function1;

public final class UserMessagePredicate
implements Function1 {
    public static final UserMessagePredicate instance = new UserMessagePredicate();

    public final Boolean isUserMessage(Object it) {
        return it instanceof AiMessage.User;
    }

    @Override
    public Object invoke(Object p1) {
        return isUserMessage(p1);
    }
}
