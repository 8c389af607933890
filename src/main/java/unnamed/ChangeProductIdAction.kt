/*
 * Defines an ApiTask that moves a subscription to a different product by posting a JSON body to
 * the Subscriptions ChangeProduct endpoint, with customer notification turned off. execute reads
 * the keys that getDefaultParams seeds, sends the raw response to resultHandler, and returns Done.
 */
package unnamed

import java.util.HashMap
import javafx.util.Callback

class ChangeProductIdAction(api: ApiClient) : ApiTask(api) {
    override fun toString(): String = "Change Subscription ProductId"
    override fun getDescription(): String = "Change subscription ProductId"
    override fun getDefaultParams(): Map<String, String> {
        return HashMap<String,String>().apply{
            put("subscriptionId", "")
            put("newProductId", "YOUR_PRODUCT_ID")
            put("vendorAccountId", "")
            put("apiSecretKey", "")
        }
    }
    override fun execute(params: Map<String, String>, resultHandler: Callback<String, Any?>): String {
        val url = "https://store.payproglobal.com/api/Subscriptions/ChangeProduct"
        val subscriptionId = params["subscriptionId"]
        // Only apiSecretKey is quoted. The other values are inserted as bare tokens, and
        // newProductId goes out under the name productId.
        val jsonPayload = "{  \"subscriptionId\": $subscriptionId," +
            "  \"productId\": ${params["newProductId"]}," +
            "  \"sendCustomerNotification\": false," +
            "  \"vendorAccountId\": ${params["vendorAccountId"]}," +
            "  \"apiSecretKey\": \"${params["apiSecretKey"]}\",  }"
        val response = api.sendRequest(url, jsonPayload)
        // The response is reported with a Migrate prefix, and the returned string does not depend
        // on it.
        resultHandler.call("Migrate $response")
        return "Done"
    }
}
