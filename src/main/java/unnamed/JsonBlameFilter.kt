package unnamed

import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Filters out JSON error reports whose `blame` field is `USER`.
 */
object JsonBlameFilter {

    fun dropUserBlamed(errors: List<String>): List<String> = errors.filterNot { isUserBlamed(it) }

    private val mapper = ObjectMapper()
    private fun isUserBlamed(json: String): Boolean =
        try {
            // path returns a missing node for an absent field, whose text is empty, so such
            // reports are kept.
            mapper.readTree(json).path("blame").asText() == "USER"
        } catch (ignored: Exception) {
            // Unparseable reports are kept rather than dropped.
            false
        }

}
