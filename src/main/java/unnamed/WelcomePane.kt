/*
 * Builds a docked start page that cannot be closed or dragged: a header, an intro and two
 * side-by-side cards, one for creating a diagram and one listing the current project's diagrams as
 * links. The static layout is assembled once in the init blocks. The diagram links are rebuilt by
 * reloadDiagramLinks each time the pane is attached to a scene, so they follow the project's
 * diagram list at that moment. Clicks on links and menu entries hand off to the owning Workspace
 * through openDiagram and newDiagram. The Dockable2 overrides supply the dock key, side, icon and
 * close handler.
 */
package unnamed

import javafx.beans.InvalidationListener
import javafx.geometry.Pos
import javafx.geometry.Side
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.ContextMenu
import javafx.scene.control.Hyperlink
import javafx.scene.control.Label
import javafx.scene.control.MenuItem
import javafx.scene.control.ScrollPane
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox

class WelcomePane(private val owner: Workspace) : VBox(), Dockable2 {
    private val resources = Localizer2(WelcomePane::class, this)
    /**
     * Set while newCard runs during construction and used afterwards only as the anchor node for
     * the context menu in newDiagram.
     */
    private var newDiagramButton: Button? = null

    override fun getTitle(): String = ""

    override fun getKey(): String = "Center"

    /** Optionally set position, where tab should be placed  */
    override fun getSide(): DockSide = DockSide.TOP

    override fun getContent(): WelcomePane = this

    init { id = "new-diagram-pane" }

    /** Tab icon  */
    override fun getIcon(): Node {
        val node = IconRegistry.iconFactory().create()
        node.id = "new-diagram-tab"
        return node
    }

    override fun isClosable(): Boolean = false

    override fun isDraggable(): Boolean = false

    /**
     * The close handler is a reference to openNewDiagramDialog, so invoking it calls
     * owner.newDiagram rather than removing the pane.
     */
    override fun getOnClose(): (() -> Unit)? = this::openNewDiagramDialog

    // Filled with links to the schema's diagrams each time the pane is shown in a scene
    private val diagramList = VBox().spaceVBox(7.0).padRegion(14.0, 0.0, 14.0, 0.0)

    /**
     * This block must stay below the diagramList declaration, because Kotlin runs property
     * initializers and init blocks in textual order and reopenCard adds diagramList to its card.
     */
    init {
        styleClass.addAll("welcome", "purchase")
        val scrollPane = ScrollPane(
            VBox(
                VBox().spaceVBox(24.0).padRegion(40.0).alignVBox(Pos.TOP_LEFT).addChildren(createIntro(), createCards()).apply {
                    // Caps the content at 1100 px; the outer VBox's TOP_CENTER alignment centres
                    // it when the window is wider.
                    maxWidth = 1100.0
                }
            ).apply {
                alignment = Pos.TOP_CENTER
            }
        ).apply {
            // Fitting to width with the horizontal bar disabled leaves only vertical scrolling.
            isFitToWidth = true
            hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
            styleClass += "wallpaper"
            // Lets the scroll pane take all the height left under the header.
            VBox.setVgrow(this, Priority.ALWAYS)
        }

        this.addChildren(createHeader(), scrollPane)

        // The new scene is null when the pane is detached, and that case is ignored, so links are
        // refreshed only on attach.
        sceneProperty().addListener { _, _, scene ->
            if (scene != null) {
                reloadDiagramLinks()
            }
        }

    }

    private fun createHeader(): Node {

        val header = HBox().spaceHBox(15.0).padRegion(25.0, 15.0, 25.0, 15.0).addStyleClasses("header").alignHBox(Pos.CENTER)
            .addChildren(
                resources.node("diagramTitle").addStyleClasses("h1", "font-4xl"),
                GrowingHBox(),
                resources.node("dbschemaLogo")
            )

        return header

    }

    private fun createIntro(): VBox {
        val title = resources.node("header.title")
            .addStyleClasses("font-3xl", "font-bold")

        // The cast assumes the node created for "diagramDescription" is a Label; any other node
        // type throws ClassCastException here.
        val description = (resources.node("diagramDescription")
            .addStyleClasses("font-large", "text-muted", "line-height-large") as Label).apply {
            isWrapText = true
            maxWidth = 640.0
        }

        return VBox().spaceVBox(10.0).addChildren(title, description)
    }

    /**
     * Two equal columns, with the create card placed first and the reopen card second.
     */
    private fun createCards(): GridPane {
        return GridPane()
            .setUniformGap(20.0)
            .addColumns("50%, 50%")
            .addNodes(
                newCard(),
                reopenCard(),
            )
    }


    private fun newCard(): VBox {
        val card = cardBox()
        card.children += resources.node("createCard.intro").addStyleClasses("font-large", "text-muted")

        card.children += resources.node("createCard.name").addStyleClasses("h1", "font-5xl")


        val note = note(resources.getString("createCard.anchor.text"))
        card.children += note

        val bullets = VBox().spaceVBox(7.0).padRegion(14.0, 0.0, 14.0, 0.0)

        for (key in listOf("createCard.feature1", "createCard.feature2", "createCard.feature3")) {
            bullets.children += featureRow(resources.getString("$key.text"))
        }

        card.children += bullets

        card.children += GrowingVBox()

        val newDiagram = resources.button("newDiagram").also {
            newDiagramButton = it
            // An unbounded max width lets the button stretch across the full card width.
            it.maxWidth = Double.MAX_VALUE
            it.styleClass += "main"
        }

        card.children += newDiagram

        return card
    }

    private fun reopenCard(): VBox {
        val card = cardBox()

        card.children += resources.node("reopenCard.intro")
            .addStyleClasses("font-large", "text-muted")

        card.children += resources.node("reopenDiagramTitle")
            .addStyleClasses("h1", "font-5xl")

        card.children += note(resources.getString("reopenDiagramDescription.text"))

        card.children += diagramList

        card.children += GrowingVBox()

        return card
    }

    private fun cardBox(): VBox {
        return VBox()
            .spaceVBox(10.0)
            .padRegion(28.0)
            .addStyleClasses("pane")
            .apply {
                maxWidth = Double.MAX_VALUE
            }
    }


    private fun note(text: String): Label {
        return Label(text).addStyleClasses("font-sm", "text-blue").apply {
            isWrapText = true
            minHeight = 20.0
        }
    }

    private fun featureRow(text: String): HBox {
        val icon = IconFactory.defaultIcons().create(IconNames.primary(), IconNames.secondary())
        val label = Label(text).apply {
            isWrapText = true
            maxWidth = Double.MAX_VALUE
            HBox.setHgrow(this, Priority.ALWAYS)
        }
        val row = HBox()
            .spaceHBox(10.0)
            .alignHBox(Pos.TOP_LEFT)
            .addChildren(icon, label)
        return row
    }

    fun openNewDiagramDialog() {
        owner.newDiagram()
    }

    @ActionMethod
    fun newDiagram() {
        // The "generic" item is a placeholder. When the showing state is invalidated, the listener
        // replaces it with the real entries via fillReopenMenu.
        val contextMenu = ContextMenu()
        contextMenu.items += MenuItem("generic")
        contextMenu.showingProperty().addListener(InvalidationListener {
            fillReopenMenu(contextMenu)
        })

        // Opens the menu on the button's top side, offset 40 px in x and y, and then asks the
        // workspace for a new diagram regardless of the menu.
        contextMenu.show(newDiagramButton, Side.TOP, 40.0, 40.0)
        owner.newDiagram()
    }

    @ActionMethod
    fun videoTutorials() {
        BrowserLauncher.openDocumentation(owner)
    }

    /**
     * Clearing first keeps repeated attaches from duplicating links. Each diagram gets one
     * hyperlink that opens it in the owner. For example, a project with diagrams A and B yields
     * two links, and an empty project yields only the "reopenCard.empty" label.
     */
    fun reloadDiagramLinks() {
        diagramList.children.clear()
        for (diagram in owner.project().diagrams) {
            val dl = Hyperlink(diagram.name).apply {
                id = FxSupport.slugId("diagram", diagram.name)
                styleClass += "font-large"
                graphic = IconRegistry.iconFactory2().create("font-large")
                isUnderline = true
                setOnAction {
                    owner.openDiagram(diagram)
                }
            }
            diagramList.children += dl
        }
        if (diagramList.children.isEmpty()) {
            diagramList.children += resources.node("reopenCard.empty").addStyleClasses("text-muted")
        }
    }

    private fun fillReopenMenu(menu: ContextMenu) {
        // Cleared on every call, since the listener can run on each show and each hide.
        menu.items.clear()
        // Localized entries for "newDiagram" and "separator" come first, followed by one
        // "reopenDiagram" entry per diagram whose text is formatted with the diagram name.
        menu.items += owner.localizer().menuItems("newDiagram", "separator")
        for (diagram in owner.project().diagrams) {
            menu.items += resources.menuItem("reopenDiagram") {
                owner.openDiagram(diagram)
            }.apply { text = resources.getString("reopenDiagram.text", diagram.name) }
        }
    }

}
