/*
 * Exposes the host name through one static accessor backed by a Kotlin lazy value, so the lookup
 * work runs only on the first call.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

// Resolves the machine name once: `COMPUTERNAME` from the environment,
// falling back to `InetAddress.getLocalHost().getHostName()`.
public final class HostName {
    public static final String getHostName2() {
        return cachedHostName();
    }

    /**
     * LazyKt.lazy with no mode argument is synchronized, so concurrent first callers still run
     * resolveHostName only once.
     */
    private static final Lazy hostNameLazy = LazyKt.lazy(HostName::resolveHostName);

    private static final String cachedHostName() {
        return (String) hostNameLazy.getValue();
    }

    private static final String resolveHostName() {
        String environmentHost = System.getenv("COMPUTERNAME");
        String result;

        // A blank variable, such as one holding only spaces, is treated as unset. If the lookup
        // fails the result is null, and that null is cached as well.
        if (environmentHost != null && !StringsKt.isBlank(environmentHost)) {
            result = environmentHost;
        } else {
            try {
                result = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException exception) {
                result = null;
            }
        }

        return result;
    }
}
