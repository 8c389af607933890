package unnamed

import com.alravia.dbschema.ai.domain.target.list.Detail
import kotlinx.serialization.KSerializer

/**
 * Gives the serializer of [Detail].
 */
object DetailSerializers {
    /**
     * Gives callers the generated serializer of Detail through one entry point.
     */
    fun serializer(): KSerializer<Detail> = Detail.serializer()
}
