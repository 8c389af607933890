/*
 * Builds the kotlinx.serialization sealed-class serializer for AppAuthResponse. It has two
 * subtypes, ErrorAppAuthResponse and SuccessAppAuthResponse, and each is handled by its own
 * serializer singleton rather than an object serializer.
 */
package unnamed;

import com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.request.AppAuthResponse;
import com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.request.ErrorAppAuthResponse;
import com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.request.SuccessAppAuthResponse;

import java.lang.annotation.Annotation;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

public final class AppAuthResponseSerializer {
    public static final AppAuthResponseSerializer INSTANCE = new AppAuthResponseSerializer();

    private AppAuthResponseSerializer() {
    }
    
    public final KSerializer serializer() {
        // Entries in the KClass array and the KSerializer array correspond by index. Each call
        // constructs a fresh serializer rather than reusing a cached one.
        return new SealedClassSerializer("com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.request.AppAuthResponse",
                Reflection.getOrCreateKotlinClass(AppAuthResponse.class),
                new KClass[]{Reflection.getOrCreateKotlinClass(ErrorAppAuthResponse.class), Reflection.getOrCreateKotlinClass(SuccessAppAuthResponse.class)},
                new KSerializer[]{ErrorAppAuthResponseSerializer.INSTANCE, SuccessAppAuthResponseSerializer.INSTANCE},
                new Annotation[0]);
    }
}
