package com.alravia.dbschema.dbms.plugins

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.diffs.IndexExistsDiff
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.IndexType

/** BigQuery: tables have no indexes beyond an unenforced primary key; names are quoted with backticks. */
class GoogleBigQuery : Dbms("GoogleBigQuery") {
    override fun identifierQuotes(): Pair<String, String> = Pair("`", "`")
    override fun inertTextLiteral(text: String): String = quoteTextLiteral(text, true)

    override fun getSynchronizationFilter(): com.alravia.dbschema.dbms.sync.model.SyncFilter? = super.getSynchronizationFilter().let { base -> com.alravia.dbschema.dbms.sync.model.SyncFilter { unnamed.IndexDiffFilter().rejectDiff(it) || base?.rejectDiff(it) == true } }

    companion object {
        /** True when the index that the difference adds or drops is not a primary key, which BigQuery cannot create. */
        @JvmStatic
        fun rejectsIndexDiff(diff: IndexExistsDiff): Boolean {
            val index = (diff.getPair().getLeft() ?: diff.getPair().getRight()) as? Index ?: return false
            return index.getType() != IndexType.PRIMARY_KEY
        }
    }
}
