package unnamed

import com.alravia.dbschema.schema.Connector
import java.util.Collections
import java.util.WeakHashMap

/**
 * Auto-commit settings per connector, held weakly so that a connector no longer referenced elsewhere drops out.
 */
class ConnectorFlags {

    /**
     * Synchronized because committers may set and read flags from different threads. The weak keys
     * let the entry drop out once the connector is gone.
     */
    private val flags: MutableMap<Connector, Boolean> = Collections.synchronizedMap(WeakHashMap())

    fun setAutoCommit(connector: Connector, autoCommit: Boolean) {
        flags[connector] = autoCommit
    }

    /** True only for a connector recorded with auto-commit off; an unknown connector is not manual. */
    fun isManualCommit(connector: Connector): Boolean = flags[connector] == false
}
