/*
 * Supplies a kotlinx.serialization sealed-class serializer for ToolResultPart covering two
 * subclasses, Media and Text. A new serializer object is built on each call to serializer.
 */
package unnamed;

import com.alravia.common_ai.conversation.message.Media;
import com.alravia.common_ai.conversation.message.Text;
import com.alravia.common_ai.conversation.message.ToolResultPart;

import java.lang.annotation.Annotation;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

public final class ToolResultPartSerializer {
    public static final ToolResultPartSerializer instance = new ToolResultPartSerializer();

    private ToolResultPartSerializer() {
    }

    public final KSerializer serializer() {
        // The two arrays pair by position, so the i-th KClass is written with the i-th
        // KSerializer; reordering one without the other mismatches them.
        return new SealedClassSerializer(
                "com.alravia.common_ai.conversation.message.ToolResultPart",
                Reflection.getOrCreateKotlinClass(ToolResultPart.class),
                new KClass[]{
                        Reflection.getOrCreateKotlinClass(Media.class),
                        Reflection.getOrCreateKotlinClass(Text.class)
                },
                new KSerializer[]{MediaSerializer.INSTANCE, TextSerializer2.INSTANCE},
                new Annotation[0]
        );
    }
}
