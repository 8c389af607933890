package unnamed

import kotlinx.serialization.json.Json

/**
 * The JSON format of the licensing servers' requests and responses; a sealed response names its
 * subtype in the default `type` field.
 */
internal object LicensingJson {
    val json: Json = Json { ignoreUnknownKeys = true }
}
