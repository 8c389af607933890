/*
 * Builds the kotlinx.serialization serializer for the sealed DeactivationResponse type.
 * ErrorDeactivationResponse is handled by ErrorDeactivationResponseSerializer.
 * SuccessDeactivationResponse is a singleton, so an ObjectSerializer named with its full class
 * name returns SuccessDeactivationResponse.INSTANCE on decode.
 */
package unnamed;

import com.alravia.dbschema.sys.licensing.api_clients.activation.model.DeactivationResponse;
import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ErrorDeactivationResponse;
import com.alravia.dbschema.sys.licensing.api_clients.activation.model.SuccessDeactivationResponse;

import java.lang.annotation.Annotation;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.internal.ObjectSerializer;

public final class DeactivationResponseSerializer {
    public static final DeactivationResponseSerializer INSTANCE = new DeactivationResponseSerializer();

    private DeactivationResponseSerializer() {
    }
    
    public final KSerializer serializer() {
        // Subclasses and serializers pair up by array position, so adding a subtype means
        // appending to both arrays in the same slot. A new serializer is created per call.
        return new SealedClassSerializer("com.alravia.dbschema.sys.licensing.api_clients.activation.model.DeactivationResponse",
                Reflection.getOrCreateKotlinClass(DeactivationResponse.class),
                new KClass[]{Reflection.getOrCreateKotlinClass(ErrorDeactivationResponse.class), Reflection.getOrCreateKotlinClass(SuccessDeactivationResponse.class)},
                new KSerializer[]{ErrorDeactivationResponseSerializer.INSTANCE, new ObjectSerializer("com.alravia.dbschema.sys.licensing.api_clients.activation.model.SuccessDeactivationResponse", SuccessDeactivationResponse.INSTANCE, new Annotation[0])},
                new Annotation[0]);
    }
}
