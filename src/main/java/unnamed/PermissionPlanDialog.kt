/*
 * Edits the project's permission plans in a non-modal dialog. A combo picks the plan, a filtered
 * list shows that plan's principals, and a detail pane edits the selected principal's name, kind,
 * database or options, role memberships and per-object privilege grants. Each edit changes the
 * principal in place and then calls savePlan, which writes the selected plan through
 * PermissionPlanFiles and regenerates the script preview. The shared `updating` flag is raised
 * whenever the code itself fills controls, so listeners ignore those changes. The flags registered
 * in init gate the action methods and are re-evaluated through refreshFlags whenever a selection
 * changes.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.security.DbPrincipal
import com.alravia.dbschema.schema.security.PermissionPlan
import com.alravia.dbschema.schema.security.PrincipalGrant

import java.util.ArrayList

import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.collections.transformation.FilteredList
import javafx.geometry.Orientation
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.control.Menu
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.control.SplitMenuButton
import javafx.scene.control.SplitPane
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.control.TextField
import javafx.scene.layout.FlowPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment
import javafx.stage.Modality
import javafx.util.Callback

import org.apache.logging.log4j.LogManager

/**
 * The Permission Plans editor: a plan selector across the top, and a split with the DB security
 * principals (users / roles) of the plan on the left and the selected principal's detail on the right
 * - `MEMBER OF` / `GRANT` — with a live script preview and a "Synchronize" action, in a
 * [ButtonTypeDialog] window exposing "Close" and "Help".
 */
class PermissionPlanDialog(private val wizards: WorkspaceProvider) : ButtonTypeDialog(wizards, Modality.NONE), WorkspaceProvider {

    /**
     * Delegates to the wrapped provider, so the dialog itself can be handed to cells and tasks
     * that expect a WorkspaceProvider.
     */
    override fun getWorkspace(): Workspace = wizards.getWorkspace()

    /**
     * Fixed for the dialog's lifetime; every object name, schema default and the document-database
     * check come from it.
     */
    private val project: Project = wizards.getWorkspace().project()
    internal val dbms: Dbms = Dbms.forDbId(project.dbId)
    /**
     * A copy of the listed plans. addPlan and deletePlan change this list as well as the files,
     * and the combo is refilled from it.
     */
    private val plans: MutableList<PermissionPlan> = ArrayList(PermissionPlanFiles.listPermissionPlans(project))
    /**
     * Null when the project has no plans; flagHasPlan is then false and addPrincipalButton is
     * disabled.
     */
    private var selectedPlan: PermissionPlan? = plans.firstOrNull()
    private var selectedPrincipal: DbPrincipal? = null
    /**
     * True while the code itself sets selections or field values. The plan and principal listeners
     * and runOnSelectedPrincipal return early while it is set, so filling the form never writes
     * back into the model.
     */
    private var updating = false

    // ---- left: plan selector + principal list -----------------------------------------
    private val planCombo: ComboBox<PermissionPlan> = getRx().comboBox("planCombo")
    /**
     * The backing list: every reload calls setAll here, and the ListView sees the result only
     * through filteredPrincipals and its current predicate.
     */
    private val principalItems: ObservableList<DbPrincipal> = FXCollections.observableArrayList<DbPrincipal>()
    /**
     * Wraps principalItems; applyFilter swaps its predicate without touching the backing list.
     */
    private val filteredPrincipals = FilteredList<DbPrincipal>(principalItems)
    /** Permission-plan editor: the principals list you pick a user/role in. */
    private val principalList: ListView<DbPrincipal> = ListView<DbPrincipal>().setNodeId("principalList")
    /**
     * The text field is styled through its Node view and then cast back to TextField.
     */
    private val filterField: TextField = (getRx().textField("filterField") as Node).addStyleClasses("search-field") as TextField
    /**
     * Clicking the main part adds a user directly; the arrow opens the user/role menu items.
     */
    private val addPrincipalButton: SplitMenuButton = SplitMenuButton()

    // ---- right: principal detail ------------------------------------------------------
    private val nameField: TextField = getRx().textField("nameField")
    private val kindCombo: ComboBox<PrincipalKind> = getRx().comboBox("kindCombo")
    private val databaseField: TextField = getRx().textField("databaseField")
    private val optionsField: TextField = getRx().textField("optionsField")
    private val memberOfPane: FlowPane = FlowPane()
    private val addMemberButton: MenuButton = getRx().menuButton("addMember", false)
    /** Permission-plan editor: the table of object-level security grants. */
    private val grantsTable: TableView<PrincipalGrant> = TableView<PrincipalGrant>().setNodeId("grantsTable")
    private val addGrantButton: MenuButton = getRx().menuButton("addGrant", false)
    /** Permission-plan editor: the live script preview pane. */
    private val previewPane: CodeEditor2 = CodeEditor2(
        if (TreeUnitHelper.isDocumentDatabase(project)) SyntaxLanguage.JavaScript else SyntaxLanguage.SQL
    ).setNodeId("previewPane")
    /** The message shown over the preview while it has no script: no plan, or no statements. */
    private val previewMessage = Label().addStyleClasses("text-muted").apply { isMouseTransparent = true }

    /**
     * The listeners are installed before refreshPlans and reloadPrincipals run, so the first
     * principal selected by reloadPrincipals already fills the detail pane through the list
     * listener.
     */
    init {
        // Each flag is a lambda that getRx re-reads on refreshFlags, so the flags track the
        // current state rather than a snapshot.
        getRx().registerFlag("flagHasPlan") { selectedPlan != null }
        getRx().registerFlag("flagPrincipalSelected") { principalList.selectionModel.selectedItem != null }
        getRx().registerFlag("flagGrantSelected") { grantsTable.selectionModel.selectedItem != null }
        // ---- plan selector ------------------------------------------------------------
        planCombo.cellFactory = Callback { PermissionPlanListCell(this) }
        planCombo.buttonCell = PermissionPlanListCell(this)
        // refreshPlans raises `updating` around its own select, so only a user's choice of plan
        // reloads the principals; a null selection is ignored.
        planCombo.selectionModel.selectedItemProperty().addListener { _, _, new ->
            if (!updating && new != null) {
                selectedPlan = new
                reloadPrincipals()
            }
        }

        // ---- principals list ----------------------------------------------------------
        principalList.styleClass.add("row-list")
        principalList.items = filteredPrincipals
        val noPrincipals = getRx().label("noPrincipals")
        noPrincipals.isWrapText = true
        noPrincipals.textAlignment = TextAlignment.CENTER
        principalList.placeholder = noPrincipals
        principalList.cellFactory = Callback { DbPrincipalListCell(this) }
        // showPrincipal is skipped during programmatic reselection, but refreshFlags always runs
        // so deletePrincipal and removeGrant stay in step with what is selected.
        principalList.selectionModel.selectedItemProperty().addListener { _, _, new ->
            if (!updating) showPrincipal(new)
            getRx().refreshFlags()
        }
        setPrefSize(principalList, 280.0, 420.0)
        // Every keystroke re-filters the list.
        filterField.textProperty().addListener { _, _, new -> applyFilter(new) }

        // ---- principal detail ---------------------------------------------------------
        kindCombo.items.setAll(PrincipalKind.USER, PrincipalKind.ROLE)
        kindCombo.cellFactory = Callback { PrincipalKindCell(this) }
        kindCombo.buttonCell = PrincipalKindCell(this)
        nameField.setOnAction { commitPrincipalName() }
        // Losing focus commits the name too, so typing and then clicking elsewhere saves without
        // Enter. If both Enter and focus loss fire, the second call finds the name unchanged and
        // returns.
        nameField.focusedProperty().addListener { _, _, focused -> if (!focused) commitPrincipalName() }
        // showPrincipal sets this value with `updating` raised, so only a user's pick reaches
        // runOnSelectedPrincipal. Choosing the kind the principal already has saves nothing.
        kindCombo.valueProperty().addListener { _, _, kind ->
            runOnSelectedPrincipal {
                if (kind != null && it.kind != kind) {
                    it.kind = kind
                    savePlan()
                }
            }
        }
        // The comparison uses the trimmed text but the raw text is stored. If the field reads " db
        // " and the principal already has "db", nothing is saved.
        databaseField.focusedProperty().addListener { _, _, focused ->
            if (!focused) runOnSelectedPrincipal { if (it.database != databaseField.text.trim()) { it.database = databaseField.text; savePlan() } }
        }
        // Same rule as the database field: committed on focus loss, with a trimmed comparison.
        optionsField.focusedProperty().addListener { _, _, focused ->
            if (!focused) runOnSelectedPrincipal { if (it.options != optionsField.text.trim()) { it.options = optionsField.text; savePlan() } }
        }

        addPrincipalButton.graphic = IconRegistry.addIcon().createNode()
        addPrincipalButton.tooltip = Localizer2.createTooltip(getRx().getString("addPrincipal.tooltip"))
        addPrincipalButton.setOnAction { addUser() }
        // The split button's menu offers both kinds; its direct click above always creates a user.
        addPrincipalButton.items.setAll(getRx().menuItem("addUser"), getRx().menuItem("addRole"))

        memberOfPane.hgap = 6.0
        memberOfPane.vgap = 6.0
        // Both menus are built each time they open, so they reflect the plan's current roles,
        // memberships and model objects.
        addMemberButton.setOnShowing { refreshMemberMenu() }
        addGrantButton.setOnShowing { rebuildGrantMenu() }
        // Only the last column stretches, so the privilege columns keep their minimum widths.
        grantsTable.columnResizePolicy = TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN
        grantsTable.placeholder = getRx().label("noGrants")
        setPrefSize(grantsTable, 640.0, 220.0)
        previewPane.setEditable(false)
        previewPane.setWrapText(true)
        setPrefSize(previewPane, 640.0, 160.0)
        // Selecting a grant only refreshes the flags; the enablement of removeGrant depends on it.
        grantsTable.selectionModel.selectedItemProperty().addListener { _, _, _ -> getRx().refreshFlags() }

        // Fills the combo first so that selectedPlan is shown, then loads that plan's principals
        // and preview.
        refreshPlans()
        reloadPrincipals()
        setInitFocusedNode(principalList)
    }

    /**
     * Builds the layout: a plan bar on top of a horizontal split, with the principal list on the
     * left and the principal detail on the right.
     */
    override fun createContentPane(): Node {
        // The two spacers around the synchronize button push it to the middle and the dbms name to
        // the far right.
        val planBar = HBox().spaceHBoxNarrow().alignHBox(Pos.CENTER_LEFT).addChildren(
            getRx().label("planLabel"), planCombo,
            rowButton("addPlan", ::addPlan), rowButton("renamePlan", ::renamePlan), rowButton("deletePlan", ::deletePlan),
            hGrowSpacer(),
            getRx().button("synchronizePlan"),
            hGrowSpacer(),
            Label(dbms.displayNameOrDbId).addStyleClasses("text-muted")
        )

        // The filter sits above the list, and the add/delete row sits below it.
        val listPanel = VBox().spaceVBoxNarrow().addChildren(
            filterField,
            principalList,
            HBox().padRegion().addChildren(addPrincipalButton, hGrowSpacer(), getRx().button("deletePrincipal"))
        )
        VBox.setVgrow(principalList, Priority.ALWAYS)

        // The detail column has these rows: name/kind plus one dialect-specific field,
        // memberships, the grants header, the grants table, and the preview.
        val detail = VBox().spaceVBox().addChildren(
            HBox().spaceHBoxNarrow().alignHBox(Pos.CENTER_LEFT).addChildren(
                getRx().label("nameLabel"), nameField,
                getRx().label("kindLabel"), kindCombo
            ).also { row ->
                if (TreeUnitHelper.isDocumentDatabase(project)) {
                    // Document databases edit the principal's database and non-document ones its
                    // options; both fields always exist and are filled, but only one is placed
                    // here.
                    row.addChildren(getRx().label("databaseLabel"), databaseField)
                } else {
                    row.addChildren(getRx().label("optionsLabel"), optionsField)
                }
            },
            HBox().spaceHBoxNarrow().alignHBox(Pos.CENTER_LEFT).addChildren(
                getRx().label("memberOfLabel"), memberOfPane, hGrowSpacer(), addMemberButton
            ),
            HBox().spaceHBoxNarrow().alignHBox(Pos.CENTER_LEFT).addChildren(
                getRx().label("grantsLabel"), hGrowSpacer(), addGrantButton, getRx().button("removeGrant")
            ),
            grantsTable,
            getRx().label("previewLabel"),
            javafx.scene.layout.StackPane(previewPane, previewMessage)
        )
        // The grants table takes the spare vertical space; the membership badges take the spare
        // width in their row.
        VBox.setVgrow(grantsTable, Priority.ALWAYS)
        HBox.setHgrow(memberOfPane, Priority.ALWAYS)

        // Keeps the left panel at least as wide as the list's preferred 280 pixels.
        listPanel.minWidthProperty().bind(principalList.prefWidthProperty())
        val split = SplitPane(listPanel.padRegion(3.0), detail.padRegion(3.0)).setNodeId("split")
        split.orientation = Orientation.HORIZONTAL
        // Starts the divider at 28% of the split's width.
        split.setDividerPositions(0.28)
        // When the window grows, only the detail side widens.
        javafx.scene.control.SplitPane.setResizableWithParent(listPanel, false)

        val root = VBox().spaceVBox().addChildren(planBar, split)
        VBox.setVgrow(split, Priority.ALWAYS)
        setPrefSize(root, 1050.0, 680.0)
        return root
    }

    /**
     * The dialog has only Close and Help; there is no OK or Cancel because every edit is saved at
     * once.
     */
    override fun createButtons() {
        addCloseButton()
        addHelpButton("users-roles.html")
    }

    /** Apply is a no-op: changes are saved (and pushed to the preview) as they're made. */
    override fun apply(): CloseChoice = CloseChoice.CLOSE

    // ---- plans ------------------------------------------------------------------------

    private fun refreshPlans() {
        // Raised so the combo's listener treats setAll and select as programmatic and does not
        // reload the principals.
        updating = true
        try {
            planCombo.items.setAll(plans)
            planCombo.selectionModel.select(selectedPlan)
        } finally {
            updating = false
        }
    }

    /** Add a new, empty permission plan (tracked by the plans list). */
    private fun addPlan() {
        // A null or blank answer, such as from a cancelled prompt, leaves everything unchanged.
        val name = getRx().promptWithDefault(findScene(this), "newPlan", nextPlanName())
        if (!name.isNullOrBlank()) {
            // The trimmed name is used. The plan is saved to its file before it joins `plans`, so
            // a failing save leaves the list unchanged.
            val created = PermissionPlan(project, name.trim())
            PermissionPlanFiles.savePlan(created)
            plans.add(created)
            selectedPlan = created
            refreshPlans()
            reloadPrincipals()
        }
    }

    /**
     * Proposes "production", or the first free "production_N" from 2 upward, compared in any
     * letter case. With "production" and "Production_2" present, the result is "production_3".
     */
    private fun nextPlanName(): String {
        var base = "production"
        if (plans.none { it.name.equals(base, ignoreCase = true) }) return base
        var i = 2
        while (plans.any { it.name.equals("${base}_$i", ignoreCase = true) }) i++
        return "${base}_$i"
    }

    /**
     * Only a trimmed name different from the current one is applied. The comparison is
     * case-sensitive, so a change of letter case alone still renames.
     */
    private fun renamePlan() {
        val plan = selectedPlan ?: return
        val newName = getRx().promptWithDefault(findScene(this), "renamedPlan", plan.name)
        if (!newName.isNullOrBlank() && newName.trim() != plan.name) {
            PermissionPlanFiles.renamePlan(plan, newName.trim())
            // Refills the combo so its cells show the new name.
            refreshPlans()
        }
    }

    /**
     * After confirmation, deletes the plan's file, drops it from `plans`, and falls back to the
     * first remaining plan or to none.
     */
    private fun deletePlan() {
        val plan = selectedPlan ?: return
        if (!getRx().confirm(findScene(this), getRx().getString("confirmDeletePlan.text", plan.name), getRx().getString("deletePlan.text")))
            return
        PermissionPlanFiles.deletePlanFile(plan)
        plans.remove(plan)
        selectedPlan = plans.firstOrNull()
        refreshPlans()
        reloadPrincipals()
    }

    // ---- principals -------------------------------------------------------------------

    private fun reloadPrincipals() {
        // With no plan the list empties; the add button is disabled below in that case.
        principalItems.setAll(selectedPlan?.principals ?: emptyList<DbPrincipal>())
        addPrincipalButton.isDisable = selectedPlan == null
        // Clears the detail first, so no principal from the previous plan stays editable when the
        // new list is empty.
        showPrincipal(null)
        // Selects index 0 of the filtered view, which fills the detail through the list listener.
        if (principalItems.isNotEmpty()) principalList.selectionModel.select(0)
        refreshPreview()
        getRx().refreshFlags()
    }

    /**
     * Case-insensitive substring match on the trimmed text; blank text shows everything. The
     * filter "ad" keeps both "Admin" and "read_only".
     */
    private fun applyFilter(text: String?) {
        val f = text?.trim().orEmpty()
        if (f.isEmpty()) filteredPrincipals.setPredicate { true }
        else filteredPrincipals.setPredicate { it.name.contains(f, ignoreCase = true) }
    }

    /** Create a user, proposing a unique name, and select it for editing. */
    @ActionMethod("flagHasPlan")
    fun addUser() = addPrincipal(PrincipalKind.USER)

    /** Create a role, proposing a unique name, and select it for editing. */
    @ActionMethod("flagHasPlan")
    fun addRole() = addPrincipal(PrincipalKind.ROLE)

    /**
     * Prompts with a name proposed by the plan's principal list from the base "user" or "role".
     * Blank or cancelled input adds nothing.
     */
    private fun addPrincipal(kind: PrincipalKind) {
        val plan = selectedPlan ?: return
        val proposed = plan.principals.proposeName(if (kind == PrincipalKind.USER) "user" else "role")
        val message = getRx().promptWithDefault(findScene(this), if (kind == PrincipalKind.USER) "newUser" else "newRole", proposed)
        if (message.isNullOrBlank()) return
        val name = message.trim()
        // Names are unique per plan in any letter case, ignoring principals marked for deletion; a
        // clash shows an error and creates nothing.
        if (isNameTaken(plan, name, null)) {
            showError(getRx().getString("duplicateName.text", name))
            return
        }
        val created = plan.createPrincipal(name, kind)
        if (TreeUnitHelper.isDocumentDatabase(project)) {
            // Document databases default a new principal's database to the first schema's name, or
            // to null when the project has no schemas.
            created.database = project.schemas.firstOrNull()?.name
        }
        savePlan()
        principalItems.setAll(plan.principals)
        // Selecting the new principal fills the detail through the list listener.
        principalList.selectionModel.select(created)
    }

    /** Mark the selected principal for deletion. */
    @ActionMethod("flagPrincipalSelected")
    fun deletePrincipal() {
        val plan = selectedPlan ?: return
        val principal = principalList.selectionModel.selectedItem ?: return
        if (!getRx().confirm(findScene(this), getRx().getString("confirmDeletePrincipal.text", principal.name), getRx().getString("deletePrincipal.text")))
            return
        // The principal is only marked. plan.refresh and the refilled list then decide what stays
        // shown, and the save records the mark.
        principal.markForDeletion()
        plan.refresh()
        savePlan()
        principalItems.setAll(plan.principals)
    }

    /** Fill the principal detail from [principal] (null clears it). */
    private fun showPrincipal(principal: DbPrincipal?) {
        // Raised for the whole fill. Setting kindCombo.value fires its listener, and
        // runOnSelectedPrincipal then returns instead of writing the value back.
        updating = true
        try {
            selectedPrincipal = principal
            // A null principal disables every detail editor and both add menus.
            val enabled = principal != null
            nameField.isDisable = !enabled
            kindCombo.isDisable = !enabled
            databaseField.isDisable = !enabled
            optionsField.isDisable = !enabled
            addMemberButton.isDisable = !enabled
            addGrantButton.isDisable = !enabled
            nameField.text = principal?.name ?: ""
            kindCombo.value = principal?.kind
            databaseField.text = principal?.database ?: ""
            optionsField.text = principal?.options ?: ""
            refreshMemberOf()
            // The table gets a new list built from the principal's grants, so the table's list is
            // never the principal's own list.
            grantsTable.items = FXCollections.observableArrayList(principal?.grants ?: emptyList<PrincipalGrant>())
            // Must follow the items assignment, because the columns are derived from the object
            // types of grantsTable.items.
            rebuildGrantColumns()
        } finally {
            updating = false
        }
    }

    /** Apply [action] to the selected principal, unless mid-UI-update. */
    private fun runOnSelectedPrincipal(action: (DbPrincipal) -> Unit) {
        // Every edit handler goes through this guard. Edits during a programmatic fill, or with no
        // principal selected, are dropped.
        if (updating) return
        val principal = selectedPrincipal ?: return
        action(principal)
    }

    /**
     * Commits the name field. An empty or unchanged name just restores the field text, and a name
     * already held by another principal shows an error and restores the old name.
     */
    private fun commitPrincipalName() = runOnSelectedPrincipal { principal ->
        val plan = selectedPlan ?: return@runOnSelectedPrincipal
        val name = nameField.text.trim()
        if (name.isEmpty() || name == principal.name) {
            nameField.text = principal.name
            return@runOnSelectedPrincipal
        }
        if (isNameTaken(plan, name, principal)) {
            showError(getRx().getString("duplicateName.text", name))
            nameField.text = principal.name
            return@runOnSelectedPrincipal
        }
        principal.rename(name)
        savePlan()
        // Re-render the list so the cell shows the new name, keeping the selection.
        principalItems.setAll(plan.principals)
        // Raised so the reselection does not call showPrincipal, which would re-fill the detail
        // fields.
        updating = true
        try {
            principalList.selectionModel.select(principal)
        } finally {
            updating = false
        }
    }

    /** Persist the selected plan and refresh the preview + the list cells. */
    fun savePlan() {
        // Saves only when a plan is selected, but the list refresh and preview always run.
        val plan = selectedPlan
        if (plan != null) {
            try {
                PermissionPlanFiles.savePlan(plan)
            } catch (t: Exception) {
                logger.error(t) { cannotSaveMessage(plan) }
                getRx().showException(findScene(this), t)
            }
        }
        // Re-renders the cells, since edits change the objects in place rather than the list's
        // contents.
        principalList.refresh()
        refreshPreview()
    }

    // ---- memberships ------------------------------------------------------------------

    private fun refreshMemberOf() {
        // Rebuilds all badges from scratch, one per membership of the selected principal.
        memberOfPane.children.clear()
        val principal = selectedPrincipal ?: return
        for (membership in principal.memberOf) {
            // A membership with a database reads, for example, "reader @ sales"; one without shows
            // only the role name.
            val label = if (membership.database != null) "${membership.name} @ ${membership.database}" else membership.name
            // Removing marks the membership, refreshes the principal, rebuilds the badges and then
            // saves.
            val badge = getRx().button("removeMember") {
                membership.markForDeletion()
                principal.refresh()
                refreshMemberOf()
                savePlan()
            }
            badge.styleClass.add("row-action")
            // The id is derived from the label text, so each badge's remove button gets its own
            // id.
            badge.id = FxSupport.slugId("remove-member", label)
            memberOfPane.children.add(
                HBox().padRegion().alignHBox(Pos.CENTER_LEFT).addStyleClasses("badge").addChildren(
                    Label(label), badge
                )
            )
        }
    }

    /** Build the "Add to role" menu from the plan's roles plus predefined ones. */
    private fun refreshMemberMenu() {
        // The menu is rebuilt from scratch each time it opens.
        addMemberButton.items.clear()
        val plan = selectedPlan ?: return
        val principal = selectedPrincipal ?: return
        // Existing memberships compared in lowercase, so a membership "Admin" hides a role named
        // "admin".
        val members = principal.memberOf.map { it.name.lowercase() }.toSet()

        // Roles defined in this plan.
        for (role in plan.principals) {
            // Only roles are offered. The principal itself is skipped by identity, so a role
            // cannot be offered to itself.
            if (role.kind != PrincipalKind.ROLE || role === principal) continue
            if (role.name.lowercase() in members) continue
            addMemberButton.items.add(menuItem(role.name, IconRegistry.roleIcon().createNode()).also {
                it.id = FxSupport.slugId("add-member", role.name)
                // The role's own database goes into the membership.
                it.setOnAction { _ -> addMemberOf(role.name, role.database) }
            })
        }
        // Predefined roles of the database, skipping patterns and ones already granted.
        val predefined = dbms.securitySystemPrincipals.value.orEmpty()
            .map { it.trim() }
            .filter { it.isNotEmpty() && !it.contains("%") && it.lowercase() !in members }
        // Predefined roles are listed only for document databases, after trimming and dropping
        // blanks, entries containing "%", and roles the principal is already a member of.
        if (TreeUnitHelper.isDocumentDatabase(project) && predefined.isNotEmpty()) {
            // Separators are added only between non-empty groups, so the menu never begins with
            // one.
            if (addMemberButton.items.isNotEmpty()) addMemberButton.items.add(SeparatorMenuItem())
            for (name in predefined) {
                addMemberButton.items.add(menuItem(name, IconRegistry.roleIcon().createNode()).also {
                    it.id = FxSupport.slugId("add-member", name)
                    // Predefined roles take the selected principal's database at the moment the
                    // item is clicked.
                    it.setOnAction { _ -> addMemberOf(name, selectedPrincipal?.database) }
                })
            }
        }
        if (addMemberButton.items.isNotEmpty()) addMemberButton.items.add(SeparatorMenuItem())
        // Always offered last: any typed role name, trimmed, with no database.
        addMemberButton.items.add(getRx().menuItem("otherRole") {
            val name = getRx().promptWithDefault(findScene(this), "otherRoleName", null)
            if (!name.isNullOrBlank()) addMemberOf(name.trim(), null)
        })
    }

    /**
     * Adds the membership through runOnSelectedPrincipal, so nothing happens mid-fill or with no
     * principal selected; the badges are rebuilt before the save.
     */
    private fun addMemberOf(roleName: String, database: String?) = runOnSelectedPrincipal {
        it.createMemberOf(roleName, database)
        refreshMemberOf()
        savePlan()
    }

    // ---- grants -----------------------------------------------------------------------

    /** Rebuild grant-matrix columns from the principal's grants (one column per privilege). */
    private fun rebuildGrantColumns() {
        // The columns are rebuilt whenever the items change, because a new object type can bring
        // new privilege columns.
        grantsTable.columns.clear()
        val objectCol = getRx().column<PrincipalGrant, PrincipalGrant>("objectColumn")
        // Every column's cell value is the whole grant row; each cell reads what it needs from it.
        objectCol.cellValueFactory = Callback { ReadOnlyObjectWrapper(it.value) }
        @Suppress("UNCHECKED_CAST")
        objectCol.cellFactory = Callback { GrantObjectCell(this) as javafx.scene.control.TableCell<PrincipalGrant, PrincipalGrant> }
        objectCol.minWidth = 220.0
        grantsTable.columns.add(objectCol)
        // One column per privilege, in the order collectPrivileges returns them. Each cell is told
        // its privilege name.
        for (privilege in collectPrivileges()) {
            val col = TableColumn<PrincipalGrant, Any>(privilege)
            col.id = FxSupport.slugId("col", privilege)
            col.cellValueFactory = Callback { ReadOnlyObjectWrapper(it.value) }
            @Suppress("UNCHECKED_CAST")
            col.cellFactory = Callback { PrivilegeCell(this, privilege) as javafx.scene.control.TableCell<PrincipalGrant, Any> }
            col.minWidth = 66.0
            col.isSortable = false
            grantsTable.columns.add(col)
        }
        // The grant-option column appears only when the dbms supports the grant option.
        if (dbms.supportsGrantOption()) {
            val goCol = getRx().column<PrincipalGrant, PrincipalGrant>("grantOptionColumn")
            goCol.cellValueFactory = Callback { ReadOnlyObjectWrapper(it.value) }
            @Suppress("UNCHECKED_CAST")
            goCol.cellFactory = Callback { GrantOptionCell(this) as javafx.scene.control.TableCell<PrincipalGrant, PrincipalGrant> }
            goCol.minWidth = 80.0
            goCol.isSortable = false
            grantsTable.columns.add(goCol)
        }
    }

    /** The union of privileges applicable to the object types present in the grants. */
    private fun collectPrivileges(): List<String> {
        // When there are no grants, the privileges of the default type are used: collection for
        // document databases, table otherwise. The columns then show even for an empty table.
        val types = grantsTable.items.map { it.objectType }.distinct().ifEmpty {
            listOf(if (TreeUnitHelper.isDocumentDatabase(project)) GrantObjectType.collection else GrantObjectType.table)
        }
        val out = ArrayList<String>()
        for (type in types) {
            // The dialect is queried with the uppercase enum name, so GrantObjectType.table asks
            // for "TABLE".
            for (privilege in dbms.securityPrivileges(type.name.uppercase())) {
                // Deduplicates in any letter case, keeping the first spelling and first-seen
                // order. If tables give [SELECT, INSERT] and views give [select, REFERENCES], the
                // result is [SELECT, INSERT, REFERENCES].
                if (out.none { it.equals(privilege, ignoreCase = true) }) out.add(privilege)
            }
        }
        return out
    }

    /** Build the "Add grant" menu: one submenu per object type, its objects from the model. */
    private fun rebuildGrantMenu() {
        addGrantButton.items.clear()
        // The dialect names its secured types in capitals; those without a grant object type are skipped.
        for (type in dbms.securedTypes().mapNotNull { s -> GrantObjectType.entries.firstOrNull { it.name.equals(s, ignoreCase = true) } }) {
            // The submenu title is the enum name with its first letter capitalised, so "table"
            // becomes "Table".
            val menu = Menu(type.name.replaceFirstChar(Char::uppercase))
            menu.id = FxSupport.slugId("grant-type", type.name)
            for (name in objectsOfType(type)) {
                menu.items.add(menuItem(name, null).also {
                    it.id = FxSupport.slugId("grant-object", name)
                    it.setOnAction { _ -> addGrantFor(type, name) }
                })
            }
            // Each type's submenu ends with a free-text entry, which is its only entry when the
            // model has no such objects.
            menu.items.add(getRx().menuItem("otherObject") {
                val object_ = getRx().promptWithDefault(findScene(this), "otherObjectName", null)
                if (!object_.isNullOrBlank()) addGrantFor(type, object_.trim())
            })
            addGrantButton.items.add(menu)
        }
    }

    /** The names of [type]'s objects, schema-qualified so one picker spans the project. */
    private fun objectsOfType(type: GrantObjectType): List<String> {
        // Lists names across every schema of the project, in schema order.
        val out = ArrayList<String>()
        for (schema in project.schemas) {
            when (type) {
                // Schema and database grants both name the schema itself.
                GrantObjectType.schema, GrantObjectType.database -> out.add(schema.name)
                GrantObjectType.table, GrantObjectType.collection -> schema.tables.forEach { out.add("${schema.name}.${it.name}") }
                GrantObjectType.view -> schema.views.forEach { out.add("${schema.name}.${it.name}") }
                GrantObjectType.sequence -> schema.sequences.forEach { out.add("${schema.name}.${it.name}") }
                // Functions and procedures get a "()" suffix, as in "public.f()".
                GrantObjectType.function -> schema.functions.forEach { out.add("${schema.name}.${it.name}()") }
                GrantObjectType.procedure -> schema.procedures.forEach { out.add("${schema.name}.${it.name}()") }
                // The other type has no model objects, so its submenu offers only the free-text
                // entry.
                GrantObjectType.other -> Unit
            }
        }
        return out
    }

    /** Add (or reuse) a grant on [objectName]; a grant without privileges gets the first one. */
    private fun addGrantFor(type: GrantObjectType, objectName: String) = runOnSelectedPrincipal { principal ->
        val grant = principal.getOrCreateGrant(type, objectName)
        if (grant.privileges.isEmpty()) {
            // A grant with no privileges gets the dialect's first privilege for its type. If the
            // dialect lists none, the grant stays empty.
            dbms.securityPrivileges(type.name.uppercase()).firstOrNull()?.let { grant.setPrivileges(listOf(it)) }
        }
        grantsTable.items = FXCollections.observableArrayList(principal.grants)
        // The columns are rebuilt because a grant of a new object type can add privilege columns.
        rebuildGrantColumns()
        grantsTable.selectionModel.select(grant)
        savePlan()
    }

    /** Mark the selected grant for deletion. */
    @ActionMethod("flagGrantSelected")
    fun removeGrant() {
        // The grant is taken before the guard; nothing happens when no grant is selected.
        val grant = grantsTable.selectionModel.selectedItem ?: return
        runOnSelectedPrincipal { principal ->
            grant.markForDeletion()
            principal.refresh()
            grantsTable.items = FXCollections.observableArrayList(principal.grants)
            rebuildGrantColumns()
            savePlan()
        }
    }

    /** Toggle one privilege on [grant], keeping the privileges in dialect order. */
    internal fun setPrivilegeGranted(grant: PrincipalGrant, privilege: String, granted: Boolean) {
        // The result follows the dialect's order. With dialect [SELECT, INSERT, UPDATE] and
        // current [update], granting insert gives [INSERT, UPDATE].
        val ordered = dbms.securityPrivileges(grant.objectType.name.uppercase())
        // Compared in lowercase, so the letter case of stored names and of the toggled privilege
        // does not matter.
        val set = grant.privileges.map { it.lowercase() }.toMutableSet()
        if (granted) set.add(privilege.lowercase()) else set.remove(privilege.lowercase())
        // Only privileges the dialect lists for this object type survive the rebuild, in the
        // dialect's spelling.
        grant.setPrivileges(ordered.filter { it.lowercase() in set })
        savePlan()
    }

    // ---- preview + sync ---------------------------------------------------------------

    /** Regenerate the script preview: the plan vs an empty plan (its full definition). */
    private fun refreshPreview() {
        // Without a plan, the preview is cleared and shows the no-plan message instead.
        val plan = selectedPlan
        if (plan == null) {
            previewPane.setText(null)
            previewMessage.text = getRx().getString("noPlan.text")
            return
        }
        try {
            // A fresh plan of the same name with no principals is the other side, so the diff
            // yields every statement needed to build the selected plan.
            val empty = PermissionPlan(project, plan.name)
            val script = SyncPair(plan, empty).generateCommitScript(project.dbId, null, SyncSide.left)
            val text = script.toString()
            // A blank script shows the no-statements message over the preview; otherwise the
            // message is cleared.
            previewMessage.text = if (text.isBlank()) getRx().getString("noStatements.text") else ""
            previewPane.setText(text)
        } catch (t: Throwable) {
            logger.error(t) { "Cannot generate the permission plan preview script" }
            previewPane.setText(t.message)
        }
    }

    /** Run the synchronize task for the selected plan, when a connector is available. */
    @ActionMethod("flagHasPlan")
    fun synchronizePlan() {
        // Returns quietly when no plan is selected or no connector is chosen.
        val plan = selectedPlan ?: return
        val connector = getWorkspace().chooseConnector() ?: return
        val projectTab = getWorkspace().localizer()
        // The task is given the dialog's window and the selected plan.
        projectTab.runTask(
            SynchronizeTask(getWorkspace(), dialogPane.scene.window, plan, connector)
        )
    }

    // ---- helpers ----------------------------------------------------------------------

    private fun rowButton(key: String, action: () -> Unit): javafx.scene.control.Button =
        getRx().button(key, action).apply { styleClass.add("row-action") }

    /** Whether another principal of [plan] than [except] holds [name], in any letter case. */
    private fun isNameTaken(plan: PermissionPlan, name: String, except: DbPrincipal?): Boolean =
        plan.principals.any { it !== except && !it.isMarkedForDeletion && it.name.equals(name, ignoreCase = true) }

    /**
     * Mnemonic parsing is off, so an underscore in names such as "read_only" is shown rather than
     * taken as a mnemonic marker.
     */
    private fun menuItem(text: String, graphic: Node?): MenuItem =
        MenuItem(text, graphic).apply { isMnemonicParsing = false }

    private fun cannotSaveMessage(plan: PermissionPlan): String =
        "cannot save the permission plan '${plan.name}'"

    companion object {
        /**
         * One logger shared by all dialog instances, used for save and preview failures.
         */
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(PermissionPlanDialog::class.java)))
    }
}
