package unnamed

import io.ktor.client.HttpClient

/** Runs [block] with the provider's client as receiver, blocking the calling thread until it returns. */
fun <T> runBlocking(provider: HttpClientProvider, block: suspend HttpClient.() -> T): T =
    provider.httpBlocking(block)

/** Runs [block] with the provider's client as argument, blocking the calling thread until it returns. */
fun <T> runApiCall(provider: HttpClientProvider, block: suspend (HttpClient) -> T): T =
    provider.httpBlocking { block(this) }
