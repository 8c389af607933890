package com.alravia.dbschema.cli.command.fls

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler

/**
 * Stand-in for the Floating License Server's `/fls` endpoint, which is not rebuilt (see README):
 * it leases no license and answers every request as a server with no license free, the answer
 * the licensing clients read as a refusal (the same as stubs/licensing-server).
 */
class FLSHandler : HttpHandler {
    override fun handle(exchange: HttpExchange) {
        exchange.requestBody.use { it.readAllBytes() }
        val body = "NO_LICENSE_AVAILABLE".toByteArray(Charsets.UTF_8)
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
