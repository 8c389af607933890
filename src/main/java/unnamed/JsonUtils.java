/*
 * Helpers over kotlinx JSON trees that read a string primitive, or build a copied map with one
 * entry added or replaced.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public final class JsonUtils {
    /**
     * Returns content only for string primitives, so objects, arrays, numbers, booleans and
     * JsonNull all give null.
     */
    private static final String primitiveString(JsonElement $this$primitiveString) {
        JsonPrimitive jsonPrimitive = $this$primitiveString instanceof JsonPrimitive ? (JsonPrimitive) $this$primitiveString : null;
        if (jsonPrimitive == null) {
            return null;
        }
        JsonPrimitive p = jsonPrimitive;
        return p.isString() ? p.getContent() : null;
    }

    private static final Map withEntry(JsonObject $this$withEntry, String key, JsonElement value) {
        // The LinkedHashMap copy keeps the source key order and leaves the JsonObject itself
        // unchanged; an existing key keeps its position but takes the new value.
        Map $this$withEntry$iv = new LinkedHashMap($this$withEntry);
        $this$withEntry$iv.put(key, value);
        return $this$withEntry$iv;
    }

    public static final String extractString(JsonElement $this$extractString) {
        return primitiveString($this$extractString);
    }

    public static final Map putEntry(JsonObject $this$putEntry, String key, JsonElement value) {
        return withEntry($this$putEntry, key, value);
    }
}
