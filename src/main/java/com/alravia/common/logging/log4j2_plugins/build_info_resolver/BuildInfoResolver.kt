/*
 * Writes one piece of build information into each JSON template log line. The constructor reads
 * the template's 'field' setting once and maps it to a field. Each resolve call then reads the
 * loaded build info and writes that field as a JSON string.
 */
package com.alravia.common.logging.log4j2_plugins.build_info_resolver

import org.apache.logging.log4j.core.LogEvent
import org.apache.logging.log4j.layout.template.json.resolver.EventResolver
import org.apache.logging.log4j.layout.template.json.resolver.TemplateResolverConfig
import org.apache.logging.log4j.layout.template.json.util.JsonWriter

import unnamed.GitBuildInfo
import unnamed.GitBuildInfoLoader

class BuildInfoResolver(config: TemplateResolverConfig) : EventResolver {

    private enum class FieldName(val code: String) {
        COMMIT_HASH("commitHash"),
        BUILD_TIMESTAMP_UTC("buildTimestampUtc");

        companion object {
            /**
             * Lookup by template code: for example, 'commitHash' maps to COMMIT_HASH. Codes must
             * match exactly.
             */
            private val map = entries.associateBy { it.code }
            fun getByCode(code: String): FieldName? {
                return map[code]
            }
        }
    }

    /**
     * Set when the resolver is created. A missing setting fails through requireNotNull, and an
     * unknown code fails with IllegalArgumentException.
     */
    private val fieldName: FieldName = config.getString("field").let {
        requireNotNull(it) { "Property 'field' is required." }
        FieldName.getByCode(it) ?: run {
            throw IllegalArgumentException("invalid field name [$it]")
        }
    }

    /**
     * Every event resolves, because the value depends on the build and not on the event.
     */
    override fun isResolvable(logEvent: LogEvent): Boolean = true

    override fun resolve(logEvent: LogEvent, writer : JsonWriter) {
        val buildInfo = GitBuildInfoLoader.info
        when ( fieldName ) {
            FieldName.COMMIT_HASH -> writeCommitHash(buildInfo, writer)
            FieldName.BUILD_TIMESTAMP_UTC -> writeBuildTimestampUtc(buildInfo, writer)
        }
    }

    private fun writeCommitHash(buildInfo: GitBuildInfo, writer : JsonWriter) {
        writer.writeString(buildInfo.commitHash)
    }

    private fun writeBuildTimestampUtc(buildInfo: GitBuildInfo, writer : JsonWriter) {
        writer.writeString(buildInfo.buildTimestampUtc.toString())
    }
}
