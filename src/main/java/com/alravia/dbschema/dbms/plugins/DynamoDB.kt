package com.alravia.dbschema.dbms.plugins

import com.alravia.dbschema.dbms.Dbms

/** DynamoDB: tables are made by scripts (DynamoDbScriptBuilder), names are quoted as JSON strings. */
class DynamoDB : Dbms("DynamoDB") {
    override fun quoteInertly(name: String): String = MongoDb.javaScriptString(name)
    override fun inertTextLiteral(text: String): String = MongoDb.javaScriptString(text)
}
