/*
 * Singleton factory that builds a kotlinx SealedClassSerializer for FieldValue, pairing its three
 * subclasses with their serializers and attaching two class annotations, one of them carrying the
 * discriminator name kind.
 */
package unnamed;

import com.alravia.dbschema.ai.domain.tool.askuser.FieldValue;

import java.lang.annotation.Annotation;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

public final class FieldValueSerializer {
    public static final FieldValueSerializer instance = new FieldValueSerializer();

    private FieldValueSerializer() {
    }

    /**
     * Each call builds a new serializer. The subclass and serializer arrays are matched by index,
     * so CheckboxValue, ChoiceValue and TextValue must keep the same order in both, and
     * SealedClassSerializer rejects arrays of unequal length.
     */
    public final KSerializer serializer() {
        KClass baseClass = Reflection.getOrCreateKotlinClass(FieldValue.class);
        KClass[] subclasses = new KClass[3];
        subclasses[0] = Reflection.getOrCreateKotlinClass(FieldValue.CheckboxValue.class);
        subclasses[1] = Reflection.getOrCreateKotlinClass(FieldValue.ChoiceValue.class);
        subclasses[2] = Reflection.getOrCreateKotlinClass(FieldValue.TextValue.class);
        KSerializer[] serializers = new KSerializer[3];
        serializers[0] = CheckboxValueSerializer.INSTANCE;
        serializers[1] = ChoiceValueSerializer.INSTANCE;
        serializers[2] = TextValueSerializer.INSTANCE;
        Annotation[] annotations = new Annotation[2];
        annotations[0] = new AiToolModelAnnotation59();
        annotations[1] = new ClassDiscriminatorAnnotation("kind");
        return new SealedClassSerializer("com.alravia.dbschema.ai.domain.tool.askuser.FieldValue", baseClass, subclasses, serializers, annotations);
    }
}
