/*
 * Collects every occurrence of one kind of error. The count rises on each addSample, but at most
 * 100 row samples are kept, and both are guarded by the sampleList lock.
 */
package unnamed

import com.alravia.dbschema.sys.util.SqlUtil

class ErrorGroup(val error: Throwable) {
    var count = 0
        private set
    private val sampleList = mutableListOf<ErrorSample>()

    val samples: List<ErrorSample> get() = synchronized(sampleList) { ArrayList(sampleList) }

    fun addSample(row: Int, values: Map<String, Any>) {
        synchronized(sampleList) {
            count++
            if (sampleList.size < 100) sampleList.add(ErrorSample(row, values))
        }
    }

    override fun toString() = SqlUtil.collectMessages(error).joinToString(" Cause: ")

}
