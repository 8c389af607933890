package com.alravia.dbschema.ai.domain.tool.project.conversion

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable
import unnamed.TableInheritance

/**
 * Each constant wraps one TableInheritance value, reachable through getInheritanceType.
 */
@AiToolModel
@Serializable
enum class Inheritance(val inheritanceType: TableInheritance) {
    /**
     * Names, not the wrapped TableInheritance, are what get serialized.
     */
    SINGLE_TABLE(TableInheritance.SingleTable),
    CLASS_TABLE(TableInheritance.ClassTable),
    CONCRETE_TABLE(TableInheritance.ConcreteTable)
}
