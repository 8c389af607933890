/*
 * Builds a kotlinx.serialization sealed-class serializer for CaptureSubject over four subclasses:
 * full screen, node, screen region and window. Each KClass is paired with the serializer at the
 * same index. Full screen is a singleton object, so it gets an ObjectSerializer with the serial
 * name fullScreen instead of a dedicated serializer. Both that object and the base class carry an
 * AiToolModelAnnotation42 marker and a ClassDiscriminator of @type. Every call builds a fresh
 * serializer along with fresh annotation objects.
 */
package unnamed;

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureSubject;

import java.lang.annotation.Annotation;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.internal.ObjectSerializer;

public final class CaptureSubjectSerializer {
    public static final CaptureSubjectSerializer INSTANCE = new CaptureSubjectSerializer();

    private CaptureSubjectSerializer() {
    }

    public final KSerializer<CaptureSubject> serializer() {
        KClass baseClass = Reflection.getOrCreateKotlinClass(CaptureSubject.class);
        // SealedClassSerializer pairs classes with serializers by position, so this array and the
        // serializer array must keep the same order and length; a new subclass needs an entry at
        // the same index in both.
        KClass[] subclassArray = new KClass[4];
        subclassArray[0] = Reflection.getOrCreateKotlinClass(CaptureSubject.OfFullScreen.class);
        subclassArray[1] = Reflection.getOrCreateKotlinClass(CaptureSubject.OfNode.class);
        subclassArray[2] = Reflection.getOrCreateKotlinClass(CaptureSubject.OfScreenRegion.class);
        subclassArray[3] = Reflection.getOrCreateKotlinClass(CaptureSubject.OfWindow.class);
        KClass[] sealedClasses = subclassArray;
        KSerializer[] serializers = new KSerializer[4];
        CaptureSubject.OfFullScreen screen = CaptureSubject.OfFullScreen.INSTANCE;
        Annotation[] objectAnnotations = new Annotation[2];
        objectAnnotations[0] = new AiToolModelAnnotation42();
        objectAnnotations[1] = new ClassDiscriminator("@type");
        serializers[0] = new ObjectSerializer("fullScreen", screen, objectAnnotations);
        serializers[1] = CaptureNodeSerializer.INSTANCE;
        serializers[2] = ScreenRegionSerializer.INSTANCE;
        serializers[3] = CaptureSubjectOfWindowSerializer.INSTANCE;
        KSerializer[] serializerList = serializers;
        Annotation[] classAnnotations = new Annotation[2];
        classAnnotations[0] = new AiToolModelAnnotation42();
        classAnnotations[1] = new ClassDiscriminator("@type");
        return new SealedClassSerializer<CaptureSubject>("com.alravia.dbschema.ai.mcp.puppet.capture.CaptureSubject", baseClass, sealedClasses, serializerList, classAnnotations);
    }
}
