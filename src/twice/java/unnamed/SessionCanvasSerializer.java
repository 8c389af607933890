/*
 * Builds a kotlinx.serialization SealedClassSerializer for SessionCanvas that covers the
 * subclasses OfRectangle and OfWindow with their own serializers. The serializer also carries two
 * class annotations: a Serializable2 instance and a DiscriminatorAnnotation holding "@type".
 */
package unnamed;

import com.alravia.dbschema.ai.mcp.puppet.video.session.SessionCanvas;
import com.alravia.dbschema.ai.mcp.puppet.video.session.SessionCanvas.OfRectangle;
import com.alravia.dbschema.ai.mcp.puppet.video.session.SessionCanvas.OfWindow;

import java.lang.annotation.Annotation;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

public final class SessionCanvasSerializer {

    public static final SessionCanvasSerializer instance = new SessionCanvasSerializer();

    private SessionCanvasSerializer() {

    }

    /**
     * Each call builds a new serializer instead of returning a cached one.
     */
    public final KSerializer serializer() {
        KClass orCreateKotlinClass = Reflection.getOrCreateKotlinClass(SessionCanvas.class);
        // The class and serializer arrays pair up by position, so OfRectangle goes with
        // OfRectangleSerializer and OfWindow with OfWindowSerializer; reordering one array without
        // the other breaks the pairing.
        KClass<? extends SessionCanvas>[] kClassArray = new KClass[]{Reflection.getOrCreateKotlinClass(OfRectangle.class), Reflection.getOrCreateKotlinClass(OfWindow.class)};
        KSerializer[] kSerializerArray = new KSerializer[]{OfRectangleSerializer.INSTANCE, OfWindowSerializer.INSTANCE};
        Serializable2 modelAnnotation = new AiToolModelAnnotation57();
        // The string becomes the descriptor's serial name, and the annotation array is exposed as
        // the base class annotations.
        SealedClassSerializer serializer = new SealedClassSerializer("com.alravia.dbschema.ai.mcp.puppet.video.session.SessionCanvas", orCreateKotlinClass, kClassArray, (KSerializer[])kSerializerArray, new Annotation[]{modelAnnotation, (Annotation)new DiscriminatorAnnotation("@type")});
        return serializer;
    }
}
