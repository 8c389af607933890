/*
 * Builds the kotlinx.serialization serializer for the sealed GetApiKeyResponse type.
 * AuthenticatedGetApiKeyResponse uses AuthenticatedGetApiKeyResponseSerializer.
 * UnauthenticatedGetApiKeyResponse is a singleton whose ObjectSerializer carries the short serial
 * name "UNAUTHENTICATED" instead of a class name.
 */
package unnamed;

import com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.poll.AuthenticatedGetApiKeyResponse;
import com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.poll.GetApiKeyResponse;
import com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.poll.UnauthenticatedGetApiKeyResponse;

import java.lang.annotation.Annotation;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.internal.ObjectSerializer;

public final class GetApiKeyResponseSerializer {
    public static final GetApiKeyResponseSerializer INSTANCE = new GetApiKeyResponseSerializer();

    private GetApiKeyResponseSerializer() {
    }
    
    public final KSerializer serializer() {
        // The sealed type keeps its fully qualified name while the unauthenticated subtype uses
        // "UNAUTHENTICATED". Renaming either would change which payloads match. The two arrays
        // stay aligned by index.
        return new SealedClassSerializer("com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.poll.GetApiKeyResponse",
                Reflection.getOrCreateKotlinClass(GetApiKeyResponse.class),
                new KClass[]{Reflection.getOrCreateKotlinClass(AuthenticatedGetApiKeyResponse.class), Reflection.getOrCreateKotlinClass(UnauthenticatedGetApiKeyResponse.class)},
                new KSerializer[]{AuthenticatedGetApiKeyResponseSerializer.INSTANCE, new ObjectSerializer("UNAUTHENTICATED", UnauthenticatedGetApiKeyResponse.INSTANCE, new Annotation[0])},
                new Annotation[0]);
    }
}
