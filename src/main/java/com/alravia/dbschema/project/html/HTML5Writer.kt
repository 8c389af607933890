package com.alravia.dbschema.project.html

import unnamed.ClasspathResources

/**
 * The HTML page templates and the scripts they load, read from the classpath folder "html/".
 */
object HTML5Writer {
    val resources = ClasspathResources("html/")

    /** The text of the resource [name], such as the page template "ai.html". */
    fun readResource(name: String): String = resources.readResourceText(name)
}
