/*
 * Builds the kotlinx.serialization serializer for the sealed GetLicenseResponse type, which has
 * five subtypes. Three error outcomes are singleton objects with short serial names. The floating
 * and regular license responses carry data and use FloatingLicenseResponseSerializer and
 * RegularLicenseResponseSerializer.
 */
package unnamed;

import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.ErrorFlsFullResponse;
import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.ErrorNoLicenseAvailableResponse;
import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.ErrorRegularLicenseTooManyActivations;
import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.FloatingLicenseResponse;
import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.GetLicenseResponse;
import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.RegularLicenseResponse;

import java.lang.annotation.Annotation;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.internal.ObjectSerializer;

public final class GetLicenseResponseSerializer {
    public static final GetLicenseResponseSerializer INSTANCE = new GetLicenseResponseSerializer();

    private GetLicenseResponseSerializer() {
    }
    
    public final KSerializer serializer() {
        // The serializers follow the subclass order: ErrorFlsFullResponse with "ERROR_FLS_FULL",
        // ErrorNoLicenseAvailableResponse with "ERROR_NO_VALID_LICENSE_AVAILABLE",
        // ErrorRegularLicenseTooManyActivations with "ERROR_REGULAR_LICENSE_TOO_MANY_ACTIVATIONS",
        // then floating, then regular. Each error serial name, not its class name, is what
        // decoding matches, and a decoded error is always the shared INSTANCE. Inserting a subtype
        // means adding it at the same index in both arrays. A new serializer is built on each
        // call.
        return new SealedClassSerializer("com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.GetLicenseResponse",
                Reflection.getOrCreateKotlinClass(GetLicenseResponse.class),
                new KClass[]{Reflection.getOrCreateKotlinClass(ErrorFlsFullResponse.class), Reflection.getOrCreateKotlinClass(ErrorNoLicenseAvailableResponse.class), Reflection.getOrCreateKotlinClass(ErrorRegularLicenseTooManyActivations.class), Reflection.getOrCreateKotlinClass(FloatingLicenseResponse.class), Reflection.getOrCreateKotlinClass(RegularLicenseResponse.class)},
                new KSerializer[]{new ObjectSerializer("ERROR_FLS_FULL", ErrorFlsFullResponse.INSTANCE, new Annotation[0]), new ObjectSerializer("ERROR_NO_VALID_LICENSE_AVAILABLE", ErrorNoLicenseAvailableResponse.INSTANCE, new Annotation[0]), new ObjectSerializer("ERROR_REGULAR_LICENSE_TOO_MANY_ACTIVATIONS", ErrorRegularLicenseTooManyActivations.INSTANCE, new Annotation[0]), FloatingLicenseResponseSerializer.INSTANCE, RegularLicenseResponseSerializer.INSTANCE},
                new Annotation[0]);
    }
}
