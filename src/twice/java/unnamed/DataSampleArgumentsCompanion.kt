/*
 * Makes DataSampleArguments.serializer() return the DataSampleArgumentsSerializer object.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.read.DataSampleArguments
import kotlinx.serialization.KSerializer

public fun DataSampleArguments.Companion.serializer(): KSerializer<DataSampleArguments> = DataSampleArgumentsSerializer
