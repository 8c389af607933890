/*
 * Turns a server request and tool server into an McpHttpServer by delegating to
 * PuppetServerSupport's createServerRequest.
 */
package unnamed

internal class ServerFactoryRef(private val factory: PuppetServerSupport) : (
    PuppetServerRequest,
    ToolServer,
) -> McpHttpServer {
    override fun invoke(spec: PuppetServerRequest, config: ToolServer): McpHttpServer = factory.createServerRequest(spec, config)
}
