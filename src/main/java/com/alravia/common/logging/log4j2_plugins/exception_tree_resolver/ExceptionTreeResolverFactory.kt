/*
 * Registers a JSON template resolver factory with log4j's plugin system under the name
 * exceptionTree. The factory is a singleton object that its plugin factory method returns. Each
 * create call returns a new ExceptionTreeResolver and ignores the context and config it is given.
 */
package com.alravia.common.logging.log4j2_plugins.exception_tree_resolver

import kotlin.jvm.JvmStatic

import org.apache.logging.log4j.core.LogEvent
import org.apache.logging.log4j.core.config.plugins.Plugin
import org.apache.logging.log4j.core.config.plugins.PluginFactory
import org.apache.logging.log4j.layout.template.json.resolver.EventResolverContext
import org.apache.logging.log4j.layout.template.json.resolver.EventResolverFactory
import org.apache.logging.log4j.layout.template.json.resolver.TemplateResolver
import org.apache.logging.log4j.layout.template.json.resolver.TemplateResolverConfig

@Plugin(name = "ExceptionTreeResolverFactory", category = "JsonTemplateResolverFactory")
object ExceptionTreeResolverFactory: EventResolverFactory {

    @PluginFactory
    @JvmStatic
    fun getInstance(): ExceptionTreeResolverFactory {
        // JvmStatic lets log4j call a static factory method and still receive the single Kotlin
        // object.
        return this
    }

    /**
     * A template selects this resolver by this name in its resolver entry.
     */
    override fun getName(): String = "exceptionTree"

    override fun create(resolverContext: EventResolverContext, config: TemplateResolverConfig): TemplateResolver<LogEvent> {
        return ExceptionTreeResolver()
    }
}
