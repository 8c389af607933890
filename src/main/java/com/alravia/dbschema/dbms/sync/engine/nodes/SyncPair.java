package com.alravia.dbschema.dbms.sync.engine.nodes;

import com.alravia.dbschema.dbms.plugins.sqlite.SqliteTableRebuild;

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff;
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterScript;
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterStatement;
import com.alravia.dbschema.dbms.sync.engine.diffs.ColumnDataTypeDiff;
import com.alravia.dbschema.dbms.sync.engine.diffs.ColumnDefaultValueDiff;
import com.alravia.dbschema.dbms.sync.engine.diffs.ColumnDefinitionDiff;
import com.alravia.dbschema.dbms.sync.engine.diffs.CommentDiff;
import com.alravia.dbschema.dbms.sync.engine.diffs.ColumnExistsDiff;
import com.alravia.dbschema.dbms.sync.engine.diffs.ConstraintExistsDiff;
import com.alravia.dbschema.dbms.sync.engine.diffs.ForeignKeyCascadeDiff;
import com.alravia.dbschema.dbms.sync.engine.diffs.ForeignKeyExistsDiff;
import com.alravia.dbschema.dbms.sync.engine.diffs.TableConstraintDiff;
import com.alravia.dbschema.schema.Constraint;
import com.alravia.dbschema.dbms.sync.engine.diffs.GrantPrivilegesDiff;
import com.alravia.dbschema.dbms.sync.engine.diffs.IndexExistsDiff;
import com.alravia.dbschema.dbms.sync.engine.diffs.PrincipalExistsDiff;
import com.alravia.dbschema.dbms.sync.engine.diffs.PrincipalRoleExistsDiff;
import com.alravia.dbschema.dbms.sync.engine.diffs.RenameDiff;
import com.alravia.dbschema.dbms.sync.engine.diffs.SchemaExistsDiff;
import com.alravia.dbschema.dbms.sync.engine.diffs.SequenceExistsDiff;
import com.alravia.dbschema.dbms.sync.engine.diffs.SqlExistsDiff;
import com.alravia.dbschema.dbms.sync.engine.diffs.TableExistsDiff;
import com.alravia.dbschema.dbms.sync.engine.diffs.TagDiff;
import com.alravia.dbschema.dbms.sync.engine.diffs.ViewExistsDiff;
import com.alravia.dbschema.dbms.sync.model.SyncFilter;
import com.alravia.dbschema.diagram.model.AbstractTable;
import com.alravia.dbschema.diagram.model.AbstractUnit;
import com.alravia.dbschema.diagram.model.Folder;
import com.alravia.dbschema.diagram.model.TreeUnit;
import com.alravia.dbschema.schema.Column;
import com.alravia.dbschema.schema.Connector;
import com.alravia.dbschema.schema.DbUnit;
import com.alravia.dbschema.schema.ForeignKey;
import com.alravia.dbschema.schema.Index;
import com.alravia.dbschema.schema.Project;
import com.alravia.dbschema.schema.Schema;
import com.alravia.dbschema.schema.SchemaMapping;
import com.alravia.dbschema.schema.Sequence;
import com.alravia.dbschema.schema.Sql;
import com.alravia.dbschema.schema.Table;
import com.alravia.dbschema.schema.View;
import com.alravia.dbschema.schema.security.DbPrincipal;
import com.alravia.dbschema.schema.security.PermissionPlan;
import com.alravia.dbschema.schema.security.PrincipalGrant;
import com.alravia.dbschema.schema.security.PrincipalRole;
import com.alravia.dbschema.schema.AttributeSpec;
import unnamed.ExistsDiff;
import unnamed.MergeContext;
import unnamed.QueryExecutor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Two units that stand for the same object on the two sides of a comparison, such as the model and a
 * database, with their differences and the pairs of their children. Either unit may be missing: then
 * the pair holds one existence difference. Children are paired by name: the exact name first, then the
 * name without letter case, then a name the unit had before a rename; schemas go through the schema
 * mapping. The pair is compared when it is made; {@link #synchronize()} compares it again.
 */
public class SyncPair implements SyncDiff {

    private final AbstractUnit left;
    private final AbstractUnit right;
    private final TreeUnit leftParent;
    private final TreeUnit rightParent;
    private final boolean mergeAsVirtual;
    private final SchemaMapping mapping;
    private final List<SyncPair> childrenPairs = new ArrayList<>();
    private final List<AbstractDiff> differences = new ArrayList<>();
    private SyncAction action = SyncAction.noAction;
    private boolean alwaysIncludeFks;
    private SyncPair parent;

    public SyncPair(AbstractUnit left, AbstractUnit right, TreeUnit leftParent, TreeUnit rightParent, boolean mergeAsVirtual, SchemaMapping mapping) {
        this.left = left;
        this.right = right;
        this.leftParent = leftParent;
        this.rightParent = rightParent;
        this.mergeAsVirtual = mergeAsVirtual;
        this.mapping = mapping != null ? mapping : new SchemaMapping();
        synchronize();
    }

    public SyncPair(AbstractUnit left, AbstractUnit right) {
        this(left, right, null, null, false, null);
    }

    public SyncPair(AbstractUnit left, SchemaMapping mapping, AbstractUnit right) {
        this(left, right, null, null, false, mapping);
    }

    public AbstractUnit getLeft() {
        return left;
    }

    public AbstractUnit getRight() {
        return right;
    }

    /** The unit of the pair: the left one, else the right one. */
    public AbstractUnit getUnit() {
        return left != null ? left : right;
    }

    @Override
    public AbstractUnit getUnit(SyncSide side) {
        return side == SyncSide.left ? left : right;
    }

    /** The unit that holds this pair's unit on the given side. */
    /** The pair this one was paired under; null for the root pair. */
    public SyncPair getParent() {
        return parent;
    }

    public TreeUnit getParent(SyncSide side) {
        return side == SyncSide.left ? leftParent : rightParent;
    }

    public TreeUnit getLeftParent() {
        return leftParent;
    }

    public TreeUnit getRightParent() {
        return rightParent;
    }

    public SchemaMapping getMapping() {
        return mapping;
    }

    public List<SyncPair> getChildrenPairs() {
        return childrenPairs;
    }

    public List<AbstractDiff> getDifferences() {
        return differences;
    }

    public boolean isMergeAsVirtual() {
        return mergeAsVirtual;
    }

    public boolean getAlwaysIncludeFks() {
        return alwaysIncludeFks;
    }

    public void setAlwaysIncludeFks(boolean alwaysIncludeFks) {
        this.alwaysIncludeFks = alwaysIncludeFks;
        for (SyncPair child : childrenPairs) child.setAlwaysIncludeFks(alwaysIncludeFks);
    }

    /** The differences of this pair and of all pairs below it. */
    public int getDiffCount() {
        int count = differences.size();
        for (SyncPair child : childrenPairs) count += child.getDiffCount();
        return count;
    }

    public int countDifferences() {
        return getDiffCount();
    }

    /** Compares the two units again, from scratch. */
    public void synchronize() {
        differences.clear();
        childrenPairs.clear();
        AbstractUnit unit = getUnit();
        if (unit == null) return;
        if (left == null || right == null) {
            AbstractDiff exists = existsDiff(unit);
            if (exists != null) {
                differences.add(exists);
            } else if (unit instanceof Project || unit instanceof PermissionPlan) {
                // A root has no statement of its own: what it holds is created or dropped.
                pairChildren();
            }
            return;
        }
        compareProperties();
        pairChildren();
    }

    private AbstractDiff existsDiff(AbstractUnit unit) {
        if (unit instanceof Schema) return new SchemaExistsDiff(this);
        if (unit instanceof Table) return new TableExistsDiff(this);
        if (unit instanceof Sequence) return new SequenceExistsDiff(this);
        if (unit instanceof Column) return new ColumnExistsDiff(this);
        if (unit instanceof Index) return new IndexExistsDiff(this);
        if (unit instanceof ForeignKey) return new ForeignKeyExistsDiff(this);
        if (unit instanceof Constraint) return new ConstraintExistsDiff(this);
        if (unit instanceof View) return new ViewExistsDiff(this);
        if (unit instanceof DbPrincipal) return new PrincipalExistsDiff(this);
        if (unit instanceof PrincipalRole) return new PrincipalRoleExistsDiff(this);
        if (unit instanceof Sql) return new SqlExistsDiff(this);
        return null;
    }

    private void compareProperties() {
        boolean root = left instanceof Project || left instanceof PermissionPlan;
        boolean mappedSchema = left instanceof Schema && right instanceof Schema
                && !((Schema) left).getNameWithCatalog().equals(mapping.mapLocalName(((Schema) left).getNameWithCatalog()));
        if (!root && !mappedSchema && !Objects.equals(left.getName(), right.getName())) {
            differences.add(new RenameDiff(this));
        }
        if (!root && !Objects.equals(blankToNull(left.getComment()), blankToNull(right.getComment()))) {
            differences.add(new CommentDiff(this));
        }
        Set<String> tags = new LinkedHashSet<>();
        Map<String, String> leftTags = left.getCommentTags();
        Map<String, String> rightTags = right.getCommentTags();
        if (leftTags != null) tags.addAll(leftTags.keySet());
        if (rightTags != null) tags.addAll(rightTags.keySet());
        for (String tag : tags) {
            String l = leftTags == null ? null : blankToNull(leftTags.get(tag));
            String r = rightTags == null ? null : blankToNull(rightTags.get(tag));
            if (!Objects.equals(l, r)) differences.add(new TagDiff(this, tag));
        }
        if (left instanceof Column && right instanceof Column) {
            Column l = (Column) left, r = (Column) right;
            if (ColumnDataTypeDiff.Companion.differs(l, r)) differences.add(new ColumnDataTypeDiff(this));
            if (!Objects.equals(normalize(l.getDefaultValue()), normalize(r.getDefaultValue()))) differences.add(new ColumnDefaultValueDiff(this));
            if (l.getSpec() == AttributeSpec.computed && r.getSpec() == AttributeSpec.computed
                    && !Objects.equals(normalize(l.getDefinition()), normalize(r.getDefinition()))) {
                differences.add(new ColumnDefinitionDiff(this));
            }
        }
        if (left instanceof ForeignKey && right instanceof ForeignKey
                && (((ForeignKey) left).getDeleteAction() != ((ForeignKey) right).getDeleteAction()
                || ((ForeignKey) left).getUpdateAction() != ((ForeignKey) right).getUpdateAction())) {
            differences.add(new ForeignKeyCascadeDiff(this));
        }
        if (left instanceof Constraint && right instanceof Constraint
                && !Objects.equals(normalize(((Constraint) left).getText()), normalize(((Constraint) right).getText()))) {
            differences.add(new TableConstraintDiff(this));
        }
        if (left instanceof PrincipalGrant && right instanceof PrincipalGrant) {
            PrincipalGrant l = (PrincipalGrant) left, r = (PrincipalGrant) right;
            if (!new HashSet<>(l.getPrivileges()).equals(new HashSet<>(r.getPrivileges())) || l.getWithGrantOption() != r.getWithGrantOption()) {
                differences.add(new GrantPrivilegesDiff(this));
            }
        }
    }

    private static String blankToNull(String s) {
        return s == null || s.isBlank() ? null : s;
    }

    private static String normalize(String s) {
        return s == null ? null : unnamed.WhitespaceRegexKt.getWhitespaceRegex().replace(s.trim(), " ");
    }

    /** Pairs the children of the two units, group by group (columns with columns, indexes with indexes...). */
    private void pairChildren() {
        // A view's columns and keys come from its script, so they are not compared one by one.
        if (getUnit() instanceof View) return;
        List<List<AbstractUnit>> leftGroups = groupsOf(left);
        List<List<AbstractUnit>> rightGroups = groupsOf(right);
        int groups = Math.max(leftGroups.size(), rightGroups.size());
        for (int i = 0; i < groups; i++) {
            List<AbstractUnit> l = i < leftGroups.size() ? leftGroups.get(i) : List.of();
            List<AbstractUnit> r = i < rightGroups.size() ? new ArrayList<>(rightGroups.get(i)) : new ArrayList<>();
            List<AbstractUnit> unmatchedLeft = new ArrayList<>();
            List<AbstractUnit[]> matched = new ArrayList<>();
            for (AbstractUnit lu : l) {
                AbstractUnit ru = findMatch(lu, r);
                if (ru == null) {
                    unmatchedLeft.add(lu);
                } else {
                    r.remove(ru);
                    matched.add(new AbstractUnit[]{lu, ru});
                }
            }
            for (AbstractUnit[] m : matched) addChild(m[0], m[1]);
            for (AbstractUnit lu : unmatchedLeft) addChild(lu, null);
            for (AbstractUnit ru : r) addChild(null, ru);
        }
    }

    private void addChild(AbstractUnit l, AbstractUnit r) {
        SyncPair child = new SyncPair(l, r, left, right, mergeAsVirtual, mapping);
        child.parent = this;
        child.alwaysIncludeFks = alwaysIncludeFks;
        if (!child.differences.isEmpty() || !child.childrenPairs.isEmpty()) childrenPairs.add(child);
    }

    private AbstractUnit findMatch(AbstractUnit lu, List<AbstractUnit> candidates) {
        String name = lu.getName();
        if (lu instanceof Schema) {
            String remote = mapping.mapLocalName(((Schema) lu).getNameWithCatalog());
            for (AbstractUnit c : candidates) {
                if (c instanceof Schema && remote.equalsIgnoreCase(((Schema) c).getNameWithCatalog())) return c;
            }
        }
        for (AbstractUnit c : candidates) if (c.getClass() == lu.getClass() && Objects.equals(name, c.getName())) return c;
        for (AbstractUnit c : candidates) if (lu.sameAs(c, true)) return c;
        for (AbstractUnit c : candidates) {
            if (c.getClass() == lu.getClass() && name != null
                    && (name.equalsIgnoreCase(c.getPriorName()) || (lu.getPriorName() != null && lu.getPriorName().equalsIgnoreCase(c.getName())))) {
                return c;
            }
        }
        return null;
    }

    /** The groups of children compared under a unit: its sync folders, else its folders of database units. */
    private static List<List<AbstractUnit>> groupsOf(AbstractUnit unit) {
        List<List<AbstractUnit>> groups = new ArrayList<>();
        if (unit == null) return groups;
        if (!unit.getSyncFolders().isEmpty()) {
            for (Folder<?> folder : unit.getSyncFolders()) groups.add(unitsOf(folder));
            return groups;
        }
        List<? extends TreeUnit> children = unit.getChildren();
        if (!children.isEmpty() && children.stream().allMatch(c -> c instanceof Folder)) {
            for (TreeUnit child : children) {
                Folder<?> folder = (Folder<?>) child;
                if (DbUnit.class.isAssignableFrom(folder.getChildClass()) || DbPrincipal.class.isAssignableFrom(folder.getChildClass())) {
                    groups.add(unitsOf(folder));
                }
            }
        } else if (!children.isEmpty()) {
            groups.add(unitsOf(children));
        }
        return groups;
    }

    private static List<AbstractUnit> unitsOf(Collection<? extends TreeUnit> units) {
        List<AbstractUnit> list = new ArrayList<>();
        for (TreeUnit u : units) if (u instanceof AbstractUnit) list.add((AbstractUnit) u);
        return list;
    }

    /** Drops, in this pair and below, the differences the filter rejects, and the pairs left without any. */
    public void removeIf(SyncFilter filter) {
        differences.removeIf(filter::rejectDiff);
        for (SyncPair child : childrenPairs) child.removeIf(filter);
        childrenPairs.removeIf(child -> child.differences.isEmpty() && child.childrenPairs.isEmpty());
    }

    @Override
    public SyncAction getAction() {
        return action;
    }

    /** Sets the action of this pair, its differences and the pairs below it. */
    @Override
    public void setAction(SyncAction newAction, boolean areComparingTwoDifferentSchemasOrDatabases) {
        this.action = newAction;
        for (AbstractDiff diff : differences) diff.setAction(newAction, areComparingTwoDifferentSchemasOrDatabases);
        for (SyncPair child : childrenPairs) child.setAction(newAction, areComparingTwoDifferentSchemasOrDatabases);
    }

    /**
     * How many units applying the differences with the given action drops on the side: those that
     * exist on the side only. Virtual units count only when asked.
     */
    public int actionWillDrop(SyncAction action, SyncSide side, boolean includeVirtual) {
        int count = 0;
        for (AbstractDiff diff : differences) {
            AbstractUnit unit = getUnit(side);
            if (diff instanceof ExistsDiff && diff.getAction() == action && unit != null && getUnit(side.opposite()) == null
                    && (includeVirtual || !unit.isVirtual())) {
                count++;
            }
        }
        for (SyncPair child : childrenPairs) count += child.actionWillDrop(action, side, includeVirtual);
        return count;
    }

    public void mergeInto(SyncSide side, SyncAction action) {
        mergeInto(side, action, null);
    }

    /**
     * Makes the side of the model match the opposite side: each difference with the given action (all
     * when null) is merged into it; a unit that exists on this side only is marked for deletion.
     */
    public void mergeInto(SyncSide side, SyncAction action, MergeContext context) {
        for (AbstractDiff diff : differences) {
            if (diff.getAction() == SyncAction.ignore || (action != null && diff.getAction() != action)) continue;
            AbstractUnit unit = getUnit(side);
            if (diff instanceof ExistsDiff && unit != null && getUnit(side.opposite()) == null) {
                unit.markForDeletion();
            } else {
                diff.merge(side, context);
            }
        }
        for (SyncPair child : childrenPairs) child.mergeInto(side, action, context);
    }

    /**
     * The statements that make a database of the kind dbId match the given side, sorted. The filter,
     * when given, leaves out the differences it rejects; ignored differences are left out too.
     */
    public AlterScript generateCommitScript(String dbId, SyncFilter filter, SyncSide side) {
        AlterScript script = new AlterScript(dbId);
        collectCommitScript(script, dbId, filter, side);
        script.sort();
        return script;
    }

    private void collectCommitScript(AlterScript script, String dbId, SyncFilter filter, SyncSide side) {
        for (AbstractDiff diff : differences) {
            if (diff.getAction() == SyncAction.ignore || (filter != null && filter.rejectDiff(diff))) continue;
            AlterScript diffScript = diff.commitInto(dbId, side, false);
            for (AlterStatement statement : diffScript.getStatements()) statement.setDiff(diff);
            script.addAll(diffScript);
        }
        for (SyncPair child : childrenPairs) child.collectCommitScript(script, dbId, filter, side);
    }

    /**
     * Runs the statements that make the database match the given side, in order. Refusals stop the
     * commit before anything runs; a failing statement stops it with the statements not reached.
     */
    public void commitIntoDatabase(QueryExecutor executor, SyncSide side, SyncFilter filter) throws SQLException, SyncRefusedException {
        AlterScript script = generateCommitScript(executor.getDbms(), filter, side);
        if (!script.getRefusals().isEmpty()) {
            List<AlterStatement> refused = new ArrayList<>();
            for (String refusal : script.getRefusals()) refused.add(new AlterStatement(this, refusal));
            throw new SyncRefusedException(refused);
        }
        List<AlterStatement> statements = script.getStatements();
        if ("Sqlite".equalsIgnoreCase(executor.getDbms())) SqliteTableRebuild.Companion.reorderStatements(statements);
        for (int i = 0; i < statements.size(); i++) {
            AlterStatement statement = statements.get(i);
            try {
                SqliteTableRebuild rebuild = "Sqlite".equalsIgnoreCase(executor.getDbms()) ? SqliteTableRebuild.Companion.parseTableRebuild(statement.toString()) : null;
                if (rebuild != null) {
                    // The rebuild runs its own transaction, so the session commits what ran before and steps out of auto-commit off for the while.
                    java.sql.Connection connection = executor.connect();
                    boolean autoCommit = connection.getAutoCommit();
                    executor.commit();
                    connection.setAutoCommit(true);
                    try {
                        rebuild.rebuild(connection);
                    } finally {
                        connection.setAutoCommit(autoCommit);
                    }
                    continue;
                }
                executor.execute(statement.toString()).close();
            } catch (SQLException e) {
                throw new SyncCommitException(new StatementFailure(statement, e), new ArrayList<>(statements.subList(i + 1, statements.size())));
            }
        }
    }

    /** Commits on a session of its own on the connector, committed when all statements ran. */
    public void commitIntoDatabase(Connector connector, SyncSide side, SyncFilter filter) throws SQLException, SyncRefusedException {
        try (QueryExecutor executor = connector.startEnvoy("Synchronization")) {
            executor.setAutoCommit(false);
            try {
                commitIntoDatabase(executor, side, filter);
                executor.onCommitted();
            } catch (SQLException e) {
                executor.onCommitFailed(e);
                throw e;
            }
        }
    }

    /** Drops the differences whose statements the failed commit did not run, so a merge copies back only what ran. */
    public void removeUnappliedDiffs(AlterScript script, SyncCommitException exception) {
        Set<AbstractDiff> unapplied = new HashSet<>();
        if (exception.getFailure().getStatement().getDiff() != null) unapplied.add(exception.getFailure().getStatement().getDiff());
        for (AlterStatement statement : exception.getNotReached()) {
            if (statement.getDiff() != null) unapplied.add(statement.getDiff());
        }
        removeDiffs(unapplied);
    }

    private void removeDiffs(Set<AbstractDiff> diffs) {
        differences.removeIf(diffs::contains);
        for (SyncPair child : childrenPairs) child.removeDiffs(diffs);
    }

    /** A pair of plain units below a table, such as columns and indexes, shows its differences in its parent's place. */
    public boolean canSkipInDisplayAndShowChildrenDiffs() {
        AbstractUnit unit = getUnit();
        return childrenPairs.isEmpty() && !(unit instanceof AbstractTable || unit instanceof Schema || unit instanceof Project
                || unit instanceof PermissionPlan || unit instanceof DbPrincipal);
    }

    @Override
    public AbstractDiff getNodeDiff() {
        return differences.isEmpty() ? null : differences.get(0);
    }

    @Override
    public boolean matches(SyncDiffFilter filter) {
        AbstractUnit unit = getUnit();
        if (unit instanceof View && !filter.isShowViews()) return false;
        if (unit instanceof AbstractTable && !(unit instanceof View) && !filter.isShowTables()) return false;
        if (unit instanceof Column && !filter.isShowColumns()) return false;
        if (unit instanceof Index && !filter.isShowIndexes()) return false;
        if (unit instanceof ForeignKey && !filter.isShowForeignKeys()) return false;
        if (unit instanceof Sequence && !filter.isShowSequences()) return false;
        if (filter.isExistsLeft() && (left == null || right != null)) return false;
        if (filter.isExistsRight() && (right == null || left != null)) return false;
        return true;
    }

    /** The pair and the pairs below it, one a line, indented by depth; for the log. */
    public String toString(int indent) {
        StringBuilder sb = new StringBuilder();
        sb.append("  ".repeat(indent)).append(this).append('\n');
        for (AbstractDiff diff : differences) sb.append("  ".repeat(indent + 1)).append(diff).append('\n');
        for (SyncPair child : childrenPairs) sb.append(child.toString(indent + 1));
        return sb.toString();
    }

    @Override
    public String toString() {
        AbstractUnit unit = getUnit();
        return (unit == null ? "" : unit.getSymbolicName() + " ") + (left == null ? "-" : left.getName()) + " | " + (right == null ? "-" : right.getName());
    }
}
