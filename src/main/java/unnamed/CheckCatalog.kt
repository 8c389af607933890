package unnamed

import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Table

/**
 * The rules a validator can name: the model checks, found by the name a validator file stores.
 */
object CheckCatalog {

    private val checks: List<CheckRule> by lazy {
        listOf(
            NoPrimaryKeyRule, NoColumnsRule, OrphanTableRule, NoCommentRule(Table::class.java),
            NoCommentRule(Column::class.java), IdNotPrimaryKeyRule, PrimaryKeyNullableRule, ForeignKeyCandidateRule,
            DupIndexRule, DupForeignKeyRule, ForeignKeyNoKeyRule, ForeignKeyTypeRule, ForeignKeyNoIndexRule,
            ReservedNameRule(Table::class.java), ReservedNameRule(Column::class.java), RepeatingGroupRule,
            RelationNoVerbRule, SubEntityNoDiscriminatorRule,
        )
    }

    /** Rules whose function gives a text for an export; the program defines none yet. */
    private val functions: List<LambdaRule> = emptyList()

    fun all(): List<SimpleRule> = checks

    fun simpleRules(): List<SimpleRule> = checks

    fun lambdaRules(): List<LambdaRule> = functions

    fun findSimpleRule(name: String): SimpleRule? = checks.firstOrNull { it.name == name }

    fun findFunctionRule(name: String): LambdaRule? = functions.firstOrNull { it.name == name }
}
