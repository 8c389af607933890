/*
 * Builds the polymorphic kotlinx.serialization serializer for the sealed DiagramItem hierarchy and
 * pairs each of its four subclasses with a serializer object. Callers go through the shared
 * INSTANCE, and each serializer() call assembles a new SealedClassSerializer.
 */
package unnamed;

import com.alravia.dbschema.ai.domain.tool.diagram.item.DiagramItem;
import com.alravia.dbschema.ai.domain.tool.diagram.item.DiagramItem$CalloutItem;
import com.alravia.dbschema.ai.domain.tool.diagram.item.DiagramItem$GroupItem;
import com.alravia.dbschema.ai.domain.tool.diagram.item.DiagramItem$ShapeItem;
import com.alravia.dbschema.ai.domain.tool.diagram.item.DiagramItem$TableItem;

import java.lang.annotation.Annotation;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

public final class DiagramItemSerializer {
   private DiagramItemSerializer() {
   }

   public final KSerializer serializer() {
      KClass baseClass = Reflection.getOrCreateKotlinClass(DiagramItem.class);
      // Index i of subclasses must match index i of serializers, because SealedClassSerializer
      // pairs them by position; reordering one array alone mismatches types.
      KClass[] subclasses = new KClass[4];
      subclasses[0] = Reflection.getOrCreateKotlinClass(DiagramItem$CalloutItem.class);
      subclasses[1] = Reflection.getOrCreateKotlinClass(DiagramItem$GroupItem.class);
      subclasses[2] = Reflection.getOrCreateKotlinClass(DiagramItem$ShapeItem.class);
      subclasses[3] = Reflection.getOrCreateKotlinClass(DiagramItem$TableItem.class);
      KSerializer[] serializers = new KSerializer[4];
      serializers[0] = CalloutItemSerializer.INSTANCE;
      serializers[1] = GroupItemSerializer.INSTANCE;
      serializers[2] = ShapeItemSerializer.INSTANCE;
      serializers[3] = TableItemSerializer.INSTANCE;
      // These become the descriptor's class annotations; the discriminator annotation carries the
      // name "kind".
      Annotation[] annotations = new Annotation[]{(Annotation)(new AiToolModelAnnotation6()), (Annotation)(new JsonDiscriminatorAnnotation("kind"))};
      return (KSerializer)(new SealedClassSerializer("com.alravia.dbschema.ai.domain.tool.diagram.item.DiagramItem", baseClass, subclasses, serializers, annotations));
   }

   public static final DiagramItemSerializer INSTANCE = new DiagramItemSerializer();
}
