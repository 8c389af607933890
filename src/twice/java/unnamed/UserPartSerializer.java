/*
 * Builds a new kotlinx.serialization SealedClassSerializer for UserPart each time serializer is
 * called, covering the two subclasses Media and Text. The arrays are parallel: position 0 pairs
 * Media with MediaSerializer.INSTANCE and position 1 pairs Text with TextSerializer2.INSTANCE, so
 * a new subclass needs an entry at the same index in both arrays.
 */
package unnamed;

import com.alravia.common_ai.conversation.message.Media;
import com.alravia.common_ai.conversation.message.Text;
import com.alravia.common_ai.conversation.message.UserPart;

import java.lang.annotation.Annotation;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

/**
 * Polymorphic serializer for [UserPart] over its [Media] and [Text] parts.
 */
public final class UserPartSerializer {
    public static final UserPartSerializer INSTANCE = new UserPartSerializer();

    private UserPartSerializer() {
    }

    public final KSerializer serializer() {
        KClass baseClass = Reflection.getOrCreateKotlinClass(UserPart.class);
        KClass[] subclasses = new KClass[] {
                Reflection.getOrCreateKotlinClass(Media.class),
                Reflection.getOrCreateKotlinClass(Text.class)
        };
        KSerializer[] subclassSerializers = new KSerializer[] {
                MediaSerializer.INSTANCE,
                TextSerializer2.INSTANCE
        };
        // The serial name is the base class's fully qualified name, and no class annotations are
        // passed.
        return new SealedClassSerializer(
                "com.alravia.common_ai.conversation.message.UserPart",
                baseClass,
                subclasses,
                subclassSerializers,
                new Annotation[0]
        );
    }
}
