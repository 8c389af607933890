package com.alravia.dbschema.dbms.plugins

import com.alravia.dbschema.dbms.Dbms

/** Databricks: identifiers are quoted with backticks, text literals escape backslashes. */
class Databricks : Dbms("Databricks") {
    override fun identifierQuotes(): Pair<String, String> = Pair("`", "`")
    override fun inertTextLiteral(text: String): String = quoteTextLiteral(text, true)
}
