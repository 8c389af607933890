package unnamed

import java.lang.foreign.MemorySegment

/** A shared-memory segment with its id, its mapping and its size. */
class ShmRegion(val shmId: Int, val address: MemorySegment, val size: Long)
