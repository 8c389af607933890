/*
 * Hands out the shared TableSampleSerializer object, and the private constructor blocks outside
 * instances.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.read.TableSample
import kotlinx.serialization.KSerializer

class TableSampleCompanion private constructor() {
   fun serializer(): KSerializer<TableSample> = TableSampleSerializer
   }
