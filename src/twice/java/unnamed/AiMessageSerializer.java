/*
 * Builds a kotlinx.serialization polymorphic serializer for the sealed AiMessage type.
 * serializer() pairs each of the four subclasses with its own serializer object and passes both
 * arrays, along with the base class and its serial name, to SealedClassSerializer. Each call
 * builds a new serializer.
 */
package unnamed;

import com.alravia.common_ai.conversation.message.AiMessage;
import com.alravia.common_ai.conversation.message.AiMessage$Assistant;
import com.alravia.common_ai.conversation.message.AiMessage$System;
import com.alravia.common_ai.conversation.message.AiMessage$ToolResults;
import com.alravia.common_ai.conversation.message.AiMessage$User;

import java.lang.annotation.Annotation;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

public final class AiMessageSerializer {
    public static final AiMessageSerializer INSTANCE = new AiMessageSerializer();

    private AiMessageSerializer() {
    }

    public final KSerializer serializer() {
        KClass orCreateKotlinClass = Reflection.getOrCreateKotlinClass(AiMessage.class);
        // The class array and the serializer array are matched by position: 0 Assistant, 1 System,
        // 2 ToolResults, 3 User; reordering one without the other pairs a class with the wrong
        // serializer.
        KClass[] kClasses = new KClass[4];
        kClasses[0] = Reflection.getOrCreateKotlinClass(AiMessage$Assistant.class);
        kClasses[1] = Reflection.getOrCreateKotlinClass(AiMessage$System.class);
        kClasses[2] = Reflection.getOrCreateKotlinClass(AiMessage$ToolResults.class);
        kClasses[3] = Reflection.getOrCreateKotlinClass(AiMessage$User.class);
        KSerializer[] kSerializers = new KSerializer[4];
        kSerializers[0] = AssistantSerializer.instance;
        kSerializers[1] = SystemMessageSerializer.INSTANCE;
        kSerializers[2] = ToolResultsSerializer.INSTANCE;
        kSerializers[3] = AiMessageUserSerializer.instance;
        // The first argument is the base type's serial name; no class annotations are passed.
        return new SealedClassSerializer("com.alravia.common_ai.conversation.message.AiMessage", orCreateKotlinClass, kClasses, kSerializers, new Annotation[0]);
    }
}
