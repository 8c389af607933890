/*
 * Contract for work against a Connector: a SQL query capped by a row limit that returns ReadRows,
 * and two ways to run a block with a connector.
 */
package unnamed;

import com.alravia.dbschema.schema.Connector;

import kotlin.jvm.functions.Function1;

/** Operations run against a connector. */
public interface ConnectorOperations {
    ReadRows executeQuery(Connector connector, String sql, int limit);

    Object runInConnector(Connector conn, Function1 block);

    Object runWithConnector(Connector conn, Function1 block);
}
