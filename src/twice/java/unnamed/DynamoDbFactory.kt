/*
 * Usable as a zero-argument function; each call constructs a new DynamoDB.
 */
package unnamed

import com.alravia.dbschema.dbms.plugins.DynamoDB

object DynamoDbFactory : () -> DynamoDB {
	fun create() = DynamoDB()
	override operator fun invoke() = create()
}
