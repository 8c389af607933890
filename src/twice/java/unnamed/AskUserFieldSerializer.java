/*
 * Singleton factory that builds a kotlinx SealedClassSerializer for AskUserField, pairing its
 * three subclasses with their serializers and attaching two class annotations, one of them
 * carrying the discriminator name kind.
 */
package unnamed;

import com.alravia.dbschema.ai.domain.tool.askuser.AskUserField;

import java.lang.annotation.Annotation;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

public final class AskUserFieldSerializer {
    public static final AskUserFieldSerializer instance = new AskUserFieldSerializer();

    private AskUserFieldSerializer() {
    }

    /**
     * Each call builds a new serializer. The subclass and serializer arrays are matched by index,
     * so Checkbox, Choice and Text must keep the same order in both, and SealedClassSerializer
     * rejects arrays of unequal length.
     */
    public final KSerializer serializer() {
        KClass baseClass = Reflection.getOrCreateKotlinClass(AskUserField.class);
        KClass[] subclasses = new KClass[3];
        subclasses[0] = Reflection.getOrCreateKotlinClass(AskUserField.Checkbox.class);
        subclasses[1] = Reflection.getOrCreateKotlinClass(AskUserField.Choice.class);
        subclasses[2] = Reflection.getOrCreateKotlinClass(AskUserField.Text.class);
        KSerializer[] serializers = new KSerializer[3];
        serializers[0] = CheckboxFieldSerializer.INSTANCE;
        serializers[1] = ChoiceFieldSerializer.INSTANCE;
        serializers[2] = TextFieldSerializer.INSTANCE;
        Annotation[] annotations = new Annotation[2];
        annotations[0] = new AiToolModelAnnotation59();
        annotations[1] = new ClassDiscriminatorAnnotation("kind");
        return new SealedClassSerializer("com.alravia.dbschema.ai.domain.tool.askuser.AskUserField", baseClass, subclasses, serializers, annotations);
    }
}
