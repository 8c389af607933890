package unnamed

import kotlinx.schema.generator.json.serialization.SerializationClassJsonSchemaGenerator
import kotlinx.schema.generator.json.serialization.SerializationClassSchemaIntrospector
import com.alravia.dbschema.ai.tool.schema.AiToolDescription

/* Schema generator that reads the first [AiToolDescription] among the annotations it is given. */
val generator = SerializationClassJsonSchemaGenerator(
    introspectorConfig = SerializationClassSchemaIntrospector.Config(::firstMarkerName)
)

/**
 * Only the first matching annotation counts; null when none is present, so the element gets no
 * description.
 */
private fun firstMarkerName(annotations: List<Annotation>): String? = annotations.filterIsInstance<AiToolDescription>().firstOrNull()?.value
