/*
 * A callback that receives one record at a time as a map keyed by strings.
 */
package com.alravia.dbschema.loader.engine;

import java.util.Map;

public interface LoaderConsumer {
    void consumeRecord(Map<String, Object> record);
}
