/*
 * Reads subscription ids from a semicolon-separated file and posts one renewal-type change request
 * per row, using the vendor account id and secret key from the parameters. Each response goes to
 * the callback as it arrives, and "Done" is returned only after the last row.
 */
package unnamed

import de.siegmar.fastcsv.reader.CsvReader
import de.siegmar.fastcsv.reader.CsvRecordHandler

import java.nio.file.Path
import java.nio.file.Paths
import java.util.HashMap

import javafx.util.Callback

class AutoRenewalSetter(api: ApiClient) : ApiTask(api) {
    override fun getDescription(): String {
        return "Export Renewal Type: Manual, " +
                "Payment Method: Visa Master Card, American Express, Discover"
    }

    override fun getDefaultParams(): Map<String, String> {
        val map = HashMap<String, String>()
        // The key must match the lookup in execute, which reads this path.
        map["subscriptionReactivateFile"] = "C:/Temp/subscriptionsToReactivate.csv"
        // Empty placeholders that the caller fills in; execute inserts both values into the
        // request body as given.
        map["vendorAccountId"] = ""
        map["apiSecretKey"] = ""
        return map
    }

    override fun execute(params: Map<String, String>, callback: Callback<String, Any?>): String {
        // Throws an exception if the parameter is absent, because the null result cannot be cast
        // to String.
        val path: Path = Paths.get(params["subscriptionReactivateFile"] as String)
        val handler = CsvRecordHandler.builder().build()
        // Blank lines are skipped, so each remaining record has at least one field to read.
        val iterator = CsvReader.builder()
            .fieldSeparator(';')
            .quoteCharacter('"')
            .skipEmptyLines(true)
            .build(handler, path).iterator()
        while (iterator.hasNext()) {
            // Only the first field is used, and it is inserted unquoted into the body as the
            // subscription id.
            val subId = iterator.next().fields[0]
            // sendRequest blocks, so the rows are sent one at a time in file order.
            val result = api.sendRequest(
                "https://store.payproglobal.com/api/Subscriptions/ChangeRenewalType", """{  
                    "renewalTypeId": "2",  
                    "subscriptionId": $subId,  
                    "vendorAccountId": ${params["vendorAccountId"]},  
                    "apiSecretKey": "${params["apiSecretKey"]}",  }
                    """.trimIndent()
            )
            // Reports each row as it is processed, so the caller sees progress before the loop
            // ends.
            callback.call("ChangeRenewalType $subId ${result}")
        }
        return "Done"
    }

    override fun toString(): String {
        return "Set Renewal Type to Automatic"
    }
}
