/*
 * Hands out the shared DatabaseCompareArgumentsSerializer object, and the private constructor
 * stops other code from making instances.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseCompareArguments
import kotlinx.serialization.KSerializer

class DatabaseCompareArgumentsCompanion private constructor() {
   fun serializer(): KSerializer<DatabaseCompareArguments> = DatabaseCompareArgumentsSerializer
   }
