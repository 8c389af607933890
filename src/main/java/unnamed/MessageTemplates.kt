package unnamed

import javafx.util.Callback

/*
 * Stand-in, not the real thing: MessageTemplate01-10 stood for calls of the payment and subscription
 * provider's API, and billing is not rebuilt. Each one sends nothing: it answers that the call was not
 * made, so nothing is bought and nothing is paid.
 */
open class UnpaidApiTask(api: ApiClient, private val label: String) : ApiTask(api) {
    override fun toString(): String = label
    override fun getDescription(): String = "$label: the payment provider is not part of this build"
    override fun getDefaultParams(): Map<String, String> = emptyMap()
    override fun execute(params: Map<String, String>, callback: Callback<String, Any?>): String = "Unpaid: $label was not sent"
}

class MessageTemplate01(api: ApiClient) : UnpaidApiTask(api, "Payment provider call 1")
class MessageTemplate02(api: ApiClient) : UnpaidApiTask(api, "Payment provider call 2")
class MessageTemplate03(api: ApiClient) : UnpaidApiTask(api, "Payment provider call 3")
class MessageTemplate04(api: ApiClient) : UnpaidApiTask(api, "Payment provider call 4")
class MessageTemplate05(api: ApiClient) : UnpaidApiTask(api, "Payment provider call 5")
class MessageTemplate06(api: ApiClient) : UnpaidApiTask(api, "Payment provider call 6")
class MessageTemplate07(api: ApiClient) : UnpaidApiTask(api, "Payment provider call 7")
class MessageTemplate08(api: ApiClient) : UnpaidApiTask(api, "Payment provider call 8")
class MessageTemplate09(api: ApiClient) : UnpaidApiTask(api, "Payment provider call 9")
class MessageTemplate10(api: ApiClient) : UnpaidApiTask(api, "Payment provider call 10")
