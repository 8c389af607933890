/*
 * Exposes the classpath resources held by HTML5Writer through one accessor.
 */
package unnamed

import com.alravia.dbschema.project.html.HTML5Writer

object Html5WriterProvider {

    fun getWriter(): ClasspathResources = HTML5Writer.resources
}
