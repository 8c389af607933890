package com.alravia.dbschema.dbms.sync.engine.diffs

/**
 * No script is written for a database kind: the [message] tells why (see ScriptGuard).
 */
class ScriptRefusedException(message: String) : RuntimeException(message)
