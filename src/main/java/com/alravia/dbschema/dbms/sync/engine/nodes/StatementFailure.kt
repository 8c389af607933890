package com.alravia.dbschema.dbms.sync.engine.nodes

import com.alravia.dbschema.dbms.sync.engine.diffs.AlterStatement
import java.sql.SQLException

/**
 * A SQL failure and the diff that triggered it.
 */
public data class StatementFailure(public val statement: AlterStatement, public val cause: SQLException)
