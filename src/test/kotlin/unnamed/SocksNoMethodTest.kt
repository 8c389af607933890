/*
 * Runs a one-thread fake SOCKS5 proxy that takes two connections, records each greeting and
 * answers both with version 5 and method 0xFF. The first SocksSocket offers no credentials and the
 * second a user name and password; both fail with ProxyConnectException, and the target flag tells
 * them apart. The failure without credentials is then handed to ConnectivityDiagnoser.
 */
package unnamed

import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test

/**
 * A SOCKS5 proxy that accepts none of the offered authentication methods (it answers the greeting with 05 FF):
 * the program's SOCKS socket fails with ProxyConnectException, whose target flag says whether credentials were
 * offered, and the connectivity diagnosis reads that flag.
 */
class SocksNoMethodTest {

    @Test
    fun `a proxy that refuses every offered method is reported by whether credentials were offered`() {
        ServerSocket(0).use { proxy ->
            val greetings = mutableListOf<ByteArray>()
            val server = thread {
                repeat(2) {
                    proxy.accept().use { client ->
                        val input = client.getInputStream()
                        val head = input.readNBytes(2)
                        // A SOCKS5 greeting is a version byte, a method count, then that many
                        // method codes, so the second byte gives how many bytes remain.
                        greetings += head + input.readNBytes(head[1].toInt())
                        client.getOutputStream().apply { write(byteArrayOf(5, 0xFF.toByte())); flush() }
                    }
                }
            }
            val target = InetSocketAddress.createUnresolved("db.example", 5432)
            val without = assertFailsWith<ProxyConnectException> {
                SocksSocket("127.0.0.1", proxy.localPort, null, emptyList()).connect(target, 5000)
            }
            val with = assertFailsWith<ProxyConnectException> {
                SocksSocket("127.0.0.1", proxy.localPort, PasswordAuth("u", "p"), emptyList()).connect(target, 5000)
            }
            // The bounded join keeps a stuck server thread from hanging the test.
            server.join(5000)

            // Without credentials one method is offered, 0; with them two, 0 and 2.
            assertEquals(listOf(listOf<Byte>(5, 1, 0), listOf<Byte>(5, 2, 0, 2)), greetings.map { it.toList() })
            assertEquals(false, without.target)
            assertEquals(true, with.target)
            assertTrue("username and password, which are not configured" in without.message!!, without.message)
            val setting = SocksProxySetting("127.0.0.1", proxy.localPort, emptyList(), NoProxyAuth)
            val diagnosis = ConnectivityDiagnoser.diagnose(without, setting, emptyList())
            assertEquals("The SOCKS proxy accepted none of the authentication methods offered.", diagnosis.problem)
            assertTrue(diagnosis.fix!!.startsWith("Configure a proxy user name and password"), diagnosis.fix)
        }
    }
}
