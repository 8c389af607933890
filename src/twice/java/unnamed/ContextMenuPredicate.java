/*
 * Kotlin function object that tests whether a value is a JavaFX ContextMenu. Its invoke method
 * forwards to isContextMenu, and the shared INSTANCE is built once in the static initializer.
 */
package unnamed;

import javafx.scene.control.ContextMenu;

import kotlin.jvm.functions.Function1;

public final class ContextMenuPredicate implements Function1 {
   public static final ContextMenuPredicate INSTANCE;

   /**
    * A null node yields false, since instanceof fails on null.
    */
   public final Boolean isContextMenu(Object node) {
      return Boolean.valueOf(node instanceof ContextMenu);
   }

   @Override
   public Object invoke(Object node) {
      return isContextMenu(node);
   }

   public ContextMenuPredicate() {
   }

   static {
      ContextMenuPredicate predicate = new ContextMenuPredicate();
      INSTANCE = predicate;
   }
}
