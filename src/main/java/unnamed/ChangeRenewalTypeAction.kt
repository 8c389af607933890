/*
 * Defines an ApiTask that switches a subscription between manual and automatic renewal by posting
 * JSON to the ChangeRenewalType endpoint. execute reads the keys seeded by getDefaultParams,
 * forwards the prefixed raw response to resultHandler, and returns Done once the request call
 * returns.
 */
package unnamed

import java.util.HashMap
import javafx.util.Callback

class ChangeRenewalTypeAction(api: ApiClient) : ApiTask(api) {
    override fun toString(): String = "Change Renewal Type Manual/Automatic"
    override fun getDescription(): String = "RenewalTypeId 1-Manual / 2-Automatic"
    override fun getDefaultParams(): Map<String, String> {
        return HashMap<String,String>().apply{
            put("subscriptionId", "")
            // Per the description, 1 selects manual renewal and 2 selects automatic.
            put("renewalTypeId", "1")
            put("vendorAccountId", "")
            put("apiSecretKey", "")
        }
    }
    override fun execute(params: Map<String, String>, resultHandler: Callback<String, Any?>): String {
        val url = "https://store.payproglobal.com/api/Subscriptions/ChangeRenewalType"
        // renewalTypeId and subscriptionId are sent as quoted strings, while vendorAccountId is
        // inserted bare; trimIndent removes the shared leading indentation.
        val jsonPayload = """{  
                    "renewalTypeId": "${params["renewalTypeId"]}",  
                    "subscriptionId": "${params["subscriptionId"]}",  
                    "vendorAccountId": ${params["vendorAccountId"]},  
                    "apiSecretKey": "${params["apiSecretKey"]}",  }
                    """.trimIndent()
        val response = api.sendRequest(url, jsonPayload)
        resultHandler.call("ChangeRenewalType $response")
        return "Done"
    }
}
