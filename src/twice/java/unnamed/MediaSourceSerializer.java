/*
 * Builds the kotlinx.serialization serializer for the sealed MediaSource type, covering its Stored
 * and Url subclasses, with the fully qualified type name as its serial name.
 */
package unnamed;

import com.alravia.common_ai.conversation.message.MediaSource;

import java.lang.annotation.Annotation;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

public final class MediaSourceSerializer {
    public static final MediaSourceSerializer companion = new MediaSourceSerializer();

    private MediaSourceSerializer() {
    }

    /**
     * A new serializer is built on each call.
     */
    public final KSerializer<MediaSource> serializer() {
        KClass<MediaSource> kotlinClass = Reflection.getOrCreateKotlinClass(MediaSource.class);
        // This array and the serializer array are parallel: the serializer at each index handles
        // the class at the same index, so their order must match.
        KClass[] kClassArr = {
            Reflection.getOrCreateKotlinClass(MediaSource.Stored.class),
            Reflection.getOrCreateKotlinClass(MediaSource.Url.class)
        };
        KSerializer[] kSerializers = {
            StoredSerializer.instance,
            BaseLicenseStateSerializerObject.instance
        };
        return new SealedClassSerializer<>("com.alravia.common_ai.conversation.message.MediaSource", kotlinClass, kClassArr, kSerializers, new Annotation[0]);
    }
}
