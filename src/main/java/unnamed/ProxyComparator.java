/*
 * Sorts proxies so that those the selector has not marked as recently failed come before those it
 * has.
 */
package unnamed;

import java.net.Proxy;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ProxyComparator implements Comparator {
    final FailureTrackingProxySelector selector;

    public ProxyComparator(FailureTrackingProxySelector selector) {
        this.selector = selector;
    }

    @Override
    public final int compare(Object t, Object t1) {
        Proxy a = (Proxy)t;
        int a0 = 0;
        // Failure status maps to 1 and success to 0. If A failed recently and B did not, this
        // gives 1 against 0, a positive result, so B sorts first. Two proxies with the same status
        // compare as 0.
        Comparable comparable = (Comparable) Integer.valueOf(this.selector.isRecentlyFailed(a) ? 1 : 0);
        Proxy b = (Proxy)t1;
        int b0 = 0;
        return ComparisonsKt.compareValues(
                comparable,
                (Comparable) Integer.valueOf(this.selector.isRecentlyFailed(b) ? 1 : 0)
        );
    }
}
