/*
 * Replies 204 No Content to every request. The -1 tells HttpExchange that no body follows.
 */
package unnamed

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler

class NoContentHandler : HttpHandler {
    override fun handle(exchange: HttpExchange) {
        exchange.sendResponseHeaders(204, -1)
        exchange.close()
    }
}
