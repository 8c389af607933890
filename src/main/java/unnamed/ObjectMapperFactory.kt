/*
 * Hands out the shared pretty-printing and compact Jackson mappers held lazily in
 * StructuredTextDialog's companion. The companion functions take a factory instance and call its
 * private fetchers, so the first request for each mapper creates it.
 */
package unnamed

import com.fasterxml.jackson.databind.ObjectMapper

class ObjectMapperFactory {

    private fun fetchPrettyMapper(): ObjectMapper {
        return StructuredTextDialog.prettyMapperLazy.value
    }

    private fun fetchCompactMapper(): ObjectMapper {
        return StructuredTextDialog.compactMapperLazy.value
    }

    companion object {
        fun getPrettyMapper(factory: ObjectMapperFactory): ObjectMapper {
            return factory.fetchPrettyMapper()
        }

        fun getCompactMapper(factory: ObjectMapperFactory): ObjectMapper {
            return factory.fetchCompactMapper()
        }
    }
}
