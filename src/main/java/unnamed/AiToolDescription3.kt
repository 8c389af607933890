package unnamed

/** The tools' description annotation under the name the written-out serializers call it. */
typealias AiToolDescription3 = com.alravia.dbschema.ai.tool.schema.AiToolDescription
