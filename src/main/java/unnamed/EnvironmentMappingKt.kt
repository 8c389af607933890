package unnamed

import com.alravia.dbschema.ai.domain.tool.database.connection.WireEnvironment

/**
 * Maps DbSchema's environment label onto its wire value.
 */
fun Environment.toWireEnvironment(): WireEnvironment = when (this) {
    // Exhaustive over Environment, so adding a label fails compilation until it gets a wire value
    // here.
    Environment.Production -> WireEnvironment.PRODUCTION
    Environment.Development -> WireEnvironment.DEVELOPMENT
    Environment.Test -> WireEnvironment.TEST
    Environment.Normal -> WireEnvironment.NORMAL
}
