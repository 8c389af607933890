/*
 * Builds the kotlinx.serialization sealed-class serializer for FlatContent under the base class's
 * fully qualified serial name. It pairs Attachment with AttachmentSerializer and Text with
 * TextSerializer. No class annotations are passed, so no discriminator is set here, and each call
 * returns a newly built serializer.
 */
package unnamed;

import com.alravia.common_ai.conversation.impl.persistent.FlatContent;

import java.lang.annotation.Annotation;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

public final class FlatContentSerializer {
    public static final FlatContentSerializer INSTANCE = new FlatContentSerializer();

    private FlatContentSerializer() {
    }

    public final KSerializer<FlatContent> serializer() {
        KClass baseClass = Reflection.getOrCreateKotlinClass(FlatContent.class);
        // Index 0 is Attachment and index 1 is Text in both arrays; the serializer matches a class
        // to a serializer by position.
        KClass[] subclassArray = new KClass[2];
        subclassArray[0] = Reflection.getOrCreateKotlinClass(FlatContent.Attachment.class);
        subclassArray[1] = Reflection.getOrCreateKotlinClass(FlatContent.Text.class);
        KClass[] sealedClasses = subclassArray;
        KSerializer[] serializers = new KSerializer[2];
        serializers[0] = AttachmentSerializer.INSTANCE;
        serializers[1] = TextSerializer.INSTANCE;
        KSerializer[] serializerList = serializers;
        Annotation[] annotations = new Annotation[0];
        return new SealedClassSerializer<FlatContent>("com.alravia.common_ai.conversation.impl.persistent.FlatContent", baseClass, sealedClasses, serializerList, annotations);
    }
}
