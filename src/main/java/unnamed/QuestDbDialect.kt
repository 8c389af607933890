/*
 * QuestDB dialect. Text literals come from Dbms.toTextLiteral with true, and quoteInertly returns
 * null for every text.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms

class QuestDbDialect : AwsDbmsBase("QuestDB") {

    companion object {}

    override val ddlImportWritesOnlyTemporaryObjects: Boolean = false

    override fun inertTextLiteral(text: String): String =
        Dbms.toTextLiteral(text, true)

    override fun quoteInertly(text: String): String? = null
}
