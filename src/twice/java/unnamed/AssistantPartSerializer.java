/*
 * Builds a kotlinx.serialization sealed-class serializer for AssistantPart and registers its five
 * subclasses, each with its own serializer. The serial name string identifies the base class, and
 * a subclass is resolved through its KClass.
 */
package unnamed;

import com.alravia.common_ai.conversation.message.AssistantPart;
import com.alravia.common_ai.conversation.message.Media;
import com.alravia.common_ai.conversation.message.Opaque;
import com.alravia.common_ai.conversation.message.Reasoning;
import com.alravia.common_ai.conversation.message.Text;
import com.alravia.common_ai.conversation.message.ToolCall;

import java.lang.annotation.Annotation;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

/** Polymorphic serializer for the sealed AssistantPart hierarchy. */
public final class AssistantPartSerializer {
	public static final AssistantPartSerializer INSTANCE = new AssistantPartSerializer();

	private AssistantPartSerializer() {}

	public KSerializer<AssistantPart> serializer() {
		// The subclass array and the serializer array are matched by position, so Media pairs with
		// MediaSerializer and ToolCall with ToolCallSerializer; both arrays must have the same
		// length, so adding a subclass means adding both entries at the same index. Each call
		// builds a new serializer.
		return (KSerializer<AssistantPart>) new SealedClassSerializer(
				"com.alravia.common_ai.conversation.message.AssistantPart"
				, Reflection.getOrCreateKotlinClass(AssistantPart.class)
				, new KClass[] { Reflection.getOrCreateKotlinClass(Media.class)
						, Reflection.getOrCreateKotlinClass(Opaque.class)
						, Reflection.getOrCreateKotlinClass(Reasoning.class)
						, Reflection.getOrCreateKotlinClass(Text.class)
						, Reflection.getOrCreateKotlinClass(ToolCall.class) }
				, new KSerializer[] { MediaSerializer.INSTANCE
						, OpaqueSerializer.INSTANCE
						, ReasoningSerializer.INSTANCE
						, TextSerializer2.INSTANCE
						, ToolCallSerializer.INSTANCE }
				, new Annotation[0]
		);
	}
}
