/*
 * Declares a SQLException subtype whose only state is its message.
 */
package unnamed

import java.sql.SQLException

class ConnectionStringException(message: String) : SQLException(message)
