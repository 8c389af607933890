/*
 * Registers the build info resolver with Log4j2's JSON template layout under the resolver name
 * 'buildInfo'. Each create call builds a new BuildInfoResolver from that template entry's config.
 */
package com.alravia.common.logging.log4j2_plugins.build_info_resolver

import org.apache.logging.log4j.core.LogEvent
import org.apache.logging.log4j.core.config.plugins.Plugin
import org.apache.logging.log4j.core.config.plugins.PluginFactory
import org.apache.logging.log4j.layout.template.json.resolver.EventResolverContext
import org.apache.logging.log4j.layout.template.json.resolver.EventResolverFactory
import org.apache.logging.log4j.layout.template.json.resolver.TemplateResolver
import org.apache.logging.log4j.layout.template.json.resolver.TemplateResolverConfig

@Plugin(name = "BuildInfoResolverFactory", category = "JsonTemplateResolverFactory")
object BuildInfoResolverFactory : EventResolverFactory {

    /**
     * Log4j2 obtains the plugin through this factory method, which returns the single object
     * instance.
     */
    @PluginFactory
    @JvmStatic
    fun getInstance() = this

    override fun getName() = "buildInfo"

    override fun create(context: EventResolverContext, config: TemplateResolverConfig): TemplateResolver<LogEvent> = BuildInfoResolver(config)

}
