/*
 * Builds the kotlinx.serialization serializer for the sealed ActivationResponse type by pairing
 * each of its two subclasses with its own serializer. ErrorActivationResponse is handled by
 * ErrorActivationResponseSerializer. SuccessActivationResponse is a singleton object, so an
 * ObjectSerializer yields SuccessActivationResponse.INSTANCE when decoding.
 */
package unnamed;

import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ActivationResponse;
import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ErrorActivationResponse;
import com.alravia.dbschema.sys.licensing.api_clients.activation.model.SuccessActivationResponse;

import java.lang.annotation.Annotation;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.internal.ObjectSerializer;

public final class ActivationResponseSerializer {
    public static final ActivationResponseSerializer INSTANCE = new ActivationResponseSerializer();

    private ActivationResponseSerializer() {
    }
    
    public final KSerializer serializer() {
        // The subclass and serializer arrays are matched by position, so reordering one without
        // the other would attach the wrong serializer. Each call builds a new
        // SealedClassSerializer.
        return new SealedClassSerializer("com.alravia.dbschema.sys.licensing.api_clients.activation.model.ActivationResponse",
                Reflection.getOrCreateKotlinClass(ActivationResponse.class),
                new KClass[]{Reflection.getOrCreateKotlinClass(ErrorActivationResponse.class), Reflection.getOrCreateKotlinClass(SuccessActivationResponse.class)},
                new KSerializer[]{ErrorActivationResponseSerializer.INSTANCE, new ObjectSerializer("com.alravia.dbschema.sys.licensing.api_clients.activation.model.SuccessActivationResponse", SuccessActivationResponse.INSTANCE, new Annotation[0])},
                new Annotation[0]);
    }
}
