package unnamed;

import java.util.List;

import javafx.scene.Node;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public interface Dockable2 {
    Defaults defaults = Defaults.INSTANCE;

    String getKey();

    DockSide getSide();

    String getTitle();

    Node getContent();

    /**
     * Defaults to no extra header actions.
     */
    default List<Node> getActions() {
        return CollectionsKt.emptyList();
    }
    /**
     * Null means no close callback is attached.
     */
    default Function0<Unit> getOnClose() {
        return null;
    }
    /**
     * Falls back to the plain title unless an implementation overrides it.
     */
    default String getDisplayTitle() {
        return this.getTitle();
    }

    boolean isClosable();
    boolean isDraggable();

    Node getIcon();

    default void onShown() {}

    /**
     * Whether a double click on the selected tab toggles it filling its split; every pane can, unless it says otherwise.
     */
    default boolean canMaximize() {
        return true;
    }

    String getId();

}
