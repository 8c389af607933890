/*
 * Singleton Function1 that returns true only for a Text argument and false otherwise, null
 * included; invoke boxes the result.
 */
package unnamed;

import com.alravia.common_ai.conversation.message.Text;

import kotlin.jvm.functions.Function1;

public final class TextPredicate
implements Function1 {
    public static final TextPredicate instance = new TextPredicate();

    public final Boolean isText(Object it) {
        return it instanceof Text;
    }

    @Override
    public Object invoke(Object p1) {
        return isText(p1);
    }
}
