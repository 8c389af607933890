/*
 * Wraps the supplied text as an SqlResult with an empty map; null text yields null, not an empty
 * result.
 */
package unnamed;

import kotlin.collections.MapsKt;

public interface TextSource {
    String getText();

    default SqlResult asFragment() {
        String body = getText();
        if (body == null) {
            return null;
        }

        return new SqlResult(body, MapsKt.emptyMap());
    }
}
