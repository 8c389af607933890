/*
 * Reads the lazily held value of HostBoundCopy and casts it to ServiceLogger. A value of any other
 * type makes the cast throw ClassCastException.
 */
package unnamed

import com.alravia.dbschema.project.store.HostBoundCopy

class HostBoundValueAccess private constructor() {
    private fun loadValue(): ServiceLogger = HostBoundCopy.lazyValue().value as ServiceLogger

    companion object {
        fun valueOf(instance: HostBoundValueAccess): ServiceLogger = instance.loadValue()
    }
}
