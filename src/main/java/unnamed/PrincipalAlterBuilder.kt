/*
 * Builds AlterScript objects that create and rename users and roles, grant or revoke role
 * membership, and grant or revoke privileges, filling SQL templates taken from the DbmsDef. Each
 * public method picks a template and hands it to one of three private builders. Those builders set
 * quoted and plain names and other tokens on an AlterStatement, which the method then wraps in an
 * AlterScript with a dependency weight and sort order. Template lookup falls back between user and
 * role variants, so a DBMS that defines only one of them still gets a statement.
 */
package unnamed

import com.alravia.dbschema.dbms.DbmsDef
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterScript
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterStatement
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.security.DbPrincipal
import com.alravia.dbschema.schema.security.PrincipalGrant
import com.alravia.dbschema.schema.security.PrincipalRole

class PrincipalAlterBuilder(def: DbmsDef) : DbmsScriptBase(def) {

    /**
     * A USER tries the user-create template first and falls back to the role-create one, and any
     * other kind tries them in reverse. The result is null only when neither template is defined.
     */
    private fun createPrincipalSql(kind: PrincipalKind): String? =
        if (kind == PrincipalKind.USER) def.securityUserCreate.sql ?: def.securityRoleCreate.sql
        else def.securityRoleCreate.sql ?: def.securityUserCreate.sql

    private fun renamePrincipalSql(kind: PrincipalKind): String? =
        if (kind == PrincipalKind.USER) def.securityUserRename.sql ?: def.securityRoleRename.sql
        else def.securityRoleRename.sql ?: def.securityUserRename.sql

    /**
     * Only a ROLE grantee has a role-to-role template, which falls back to the general grant-to
     * template. Other kinds use the general template directly, with no fallback, so the result may
     * be null.
     */
    private fun grantToRoleSql(kind: PrincipalKind): String? =
        if (kind == PrincipalKind.ROLE) def.securityRoleGrantToRole.sql ?: def.securityRoleGrantTo.sql
        else def.securityRoleGrantTo.sql

    private fun revokeFromRoleSql(kind: PrincipalKind): String? =
        if (kind == PrincipalKind.ROLE) def.securityRoleRevokeFromRole.sql ?: def.securityRoleRevokeFrom.sql
        else def.securityRoleRevokeFrom.sql

    /** True if this DBMS can create users or roles. */
    fun hasPrincipalScripts(): Boolean =
        createPrincipalSql(PrincipalKind.USER) != null || createPrincipalSql(PrincipalKind.ROLE) != null

    /** True if this DBMS can create permission grants. */
    fun supportsGrantCreate(): Boolean = def.securityGrantCreate.supported()

    /**
     * The template is chosen by the principal's kind, and the options are added on top of the
     * tokens from buildPrincipalStatement. Sort order 750 lies between the 700 used for schema
     * creation and the 800 used for sequence creation.
     */
    fun createPrincipal(pair: SyncPair, oPrincipal: DbPrincipal): AlterScript =
        AlterScript(def.dbId, buildPrincipalStatement(pair, createPrincipalSql(oPrincipal.kind), oPrincipal)
            .set(ScriptToken.options, oPrincipal.options))
            .addDependency(oPrincipal, 20).setSortOrder(750)

    /**
     * The template follows the old principal's kind, and the name tokens describe the old
     * principal. newName carries the quoted new name and newNamePlain carries the raw one. Unlike
     * createPrincipal, this method sets no dependency and no sort order.
     */
    fun renamePrincipal(pair: SyncPair, oPrincipal: DbPrincipal, nPrincipal: DbPrincipal): AlterScript =
        AlterScript(
            def.dbId, buildPrincipalStatement(pair, renamePrincipalSql(oPrincipal.kind), oPrincipal)
                .set(ScriptToken.newName, def.quote(nPrincipal.name))
                .set(ScriptToken.newNamePlain, nPrincipal.name)
        )

    /**
     * The script depends on the role with weight 30 and uses sort order 10500, the same values
     * used by revokeRole and by both privilege methods.
     */
    fun grantRole(pair: SyncPair, principal: DbPrincipal, role: PrincipalRole): AlterScript =
        AlterScript(
            def.dbId, buildRoleStatement(pair, grantToRoleSql(principal.kind), principal, role)
        ).addDependency(role, 30).setSortOrder(10500)

    fun revokeRole(pair: SyncPair, principal: DbPrincipal, role: PrincipalRole): AlterScript =
        AlterScript(
            def.dbId, buildRoleStatement(pair, revokeFromRoleSql(principal.kind), principal, role)
        ).addDependency(role, 30).setSortOrder(10500)

    fun grantPrivileges(
        pair: SyncPair,
        principal: DbPrincipal,
        grant: PrincipalGrant,
        actions: List<String>
    ): AlterScript =
        AlterScript(
            def.dbId, buildGrantStatement(pair, def.securityGrantCreate.sql, principal, grant, actions)
        ).addDependency(grant, 30).setSortOrder(10500)

    fun revokePrivileges(
        pair: SyncPair,
        principal: DbPrincipal,
        grant: PrincipalGrant,
        actions: List<String>
    ): AlterScript =
        AlterScript(
            def.dbId, buildGrantStatement(pair, def.securityGrantDrop.sql, principal, grant, actions)
        ).addDependency(grant, 30).setSortOrder(10500)

    private fun buildPrincipalStatement(
        pair: SyncPair,
        sql: String?,
        oPrincipal: DbPrincipal
    ): AlterStatement =
        AlterStatement(pair, sql)
            .set(ScriptToken._name, def.quote(oPrincipal.name))
            .set(ScriptToken.plainName, oPrincipal.name)
            .set(ScriptToken.database, oPrincipal.database)
            .set(ScriptToken.host, oPrincipal.host)
            .set(ScriptToken.unit, oPrincipal)

    private fun buildRoleStatement(
        pair: SyncPair,
        sql: String?,
        principal: DbPrincipal,
        role: PrincipalRole
    ): AlterStatement =
        AlterStatement(pair, sql)
            .set(ScriptToken.grantee, def.quote(principal.name))
            .set(ScriptToken.granteeName, principal.name)
            .set(ScriptToken.database, principal.database)
            .set(ScriptToken.roleName, def.quote(role.name))
            .set(ScriptToken.rolePlainName, role.name)
            .set(ScriptToken.roleDatabase, role.database ?: principal.database)

    /**
     * For actions [SELECT, INSERT], privileges becomes SELECT, INSERT and privilegesQuoted becomes
     * 'SELECT', 'INSERT'. grantOption is y when the grant carries the grant option and an empty
     * string otherwise.
     */
    private fun buildGrantStatement(
        pair: SyncPair,
        sql: String?,
        principal: DbPrincipal,
        grant: PrincipalGrant,
        actions: List<String>
    ): AlterStatement {
        // Splits at the first dot: sales.orders gives schema sales and object orders, and a.b.c
        // gives schema a and object b.c. A name with no dot, or with a leading dot, becomes the
        // schema with an empty object name.
        val dotIndex = grant.on.indexOf('.')
        val schemaPart = if (dotIndex > 0) grant.on.substring(0, dotIndex) else grant.on
        val objectPart = if (dotIndex > 0) grant.on.substring(dotIndex + 1) else ""
        return AlterStatement(pair, sql)
            .set(ScriptToken.grantee, def.quote(principal.name))
            .set(ScriptToken.granteeName, principal.name)
            .set(ScriptToken.database, principal.database)
            .set(ScriptToken.privileges, actions.joinToString(", "))
            .set(ScriptToken.privilegesQuoted, actions.joinToString(", ") { "'$it'" })
            .set(ScriptToken.objectRef, quoteQualifiedName(grant.on))
            .set(ScriptToken.objectSchema, schemaPart)
            .set(ScriptToken.objectName, objectPart)
            .set(ScriptToken.onKeyword, getOnKeyword(grant.objectType))
            .set(ScriptToken.grantOption, if (grant.withGrantOption) "y" else "")
    }

    /**
     * Parses a comma-separated list of type:keyword entries. Entries without exactly one colon are
     * skipped, and the type comparison ignores case and surrounding spaces. The first match
     * returns its keyword plus a trailing space, and an empty string comes back when no list is
     * defined or nothing matches.
     */
    private fun getOnKeyword(objectType: GrantObjectType): String {
        val kwMapStr = def.securityGrantOnKeywords.sql ?: return ""
        for (entry in kwMapStr.split(",")) {
            val kv = entry.split(":")
            if (kv.size == 2 && kv[0].trim().equals(objectType.name, ignoreCase = true)) {
                return kv[1].trim() + " "
            }
        }
        return ""
    }

    /** Quotes each dot-separated segment; segments containing '(' are left as they are. */
    private fun quoteQualifiedName(name: String): String =
        name.split(".").joinToString(".") { if (it.contains("(")) it else def.quote(it) }
}
