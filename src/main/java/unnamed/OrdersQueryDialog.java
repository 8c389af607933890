/*
 * Modal dialog that loads three fixed SQL view scripts into a MergeView and returns that view as
 * its whole content. Each script gets the comment builder's output appended once, when the class
 * loads. The view is sized to 1300 by 700. Only a Close button is offered, and apply always
 * answers CLOSE.
 */
package unnamed;

import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.stage.Modality;
import javafx.stage.Window;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OrdersQueryDialog extends DialogBase {
   @NotNull
   public static final CommentSqlBuilder Companion = CommentSqlBuilder.INSTANCE;
   @NotNull
   private final MergeView editor;
   @NotNull
   private static final String FIRST_VIEW_SQL = "CREATE VIEW customer_orders AS\nSELECT\n    c.customer_id,\n    c.name,\n    c.email,\n    o.order_id,\n    o.ordered_at,\n    o.total_amount,\n    o.currency\nFROM customers c\nJOIN orders o ON o.customer_id = c.customer_id\nWHERE o.status = 'OPEN'\n  AND o.type = 'RETAIL'\n  AND o.currency = 'EUR'\n  AND o.region = 'EU'\n  AND o.total_amount > 100\nORDER BY o.ordered_at DESC;\n" + Companion.buildScript();
   /**
    * Differs from the first script in full_name, the added order_ref, the amount alias and a USD
    * currency filter.
    */
   @NotNull
   private static final String SECOND_VIEW_SQL = "CREATE VIEW customer_orders AS\nSELECT\n    c.customer_id,\n    c.full_name,\n    c.email,\n    o.order_id,\n    o.order_ref,\n    o.ordered_at,\n    o.total_amount AS amount,\n    o.currency\nFROM customers c\nJOIN orders o ON o.customer_id = c.customer_id\nWHERE o.status = 'OPEN'\n  AND o.type = 'RETAIL'\n  AND o.currency = 'USD'\n  AND o.region = 'EU'\n  AND o.total_amount > 100\nORDER BY o.ordered_at DESC;\n" + Companion.buildScript();
   /**
    * Differs from the first script in the amount alias, accepting OPEN or PAID status, a GBP
    * filter and no minimum total.
    */
   @NotNull
   private static final String THIRD_VIEW_SQL = "CREATE VIEW customer_orders AS\nSELECT\n    c.customer_id,\n    c.name,\n    c.email,\n    o.order_id,\n    o.ordered_at,\n    o.total_amount AS amount,\n    o.currency\nFROM customers c\nJOIN orders o ON o.customer_id = c.customer_id\nWHERE o.status IN ('OPEN', 'PAID')\n  AND o.type = 'RETAIL'\n  AND o.currency = 'GBP'\n  AND o.region = 'EU'\nORDER BY o.ordered_at DESC;\n" + Companion.buildScript();

   public OrdersQueryDialog(@Nullable Window parent) {
      super(parent, Modality.APPLICATION_MODAL, null, null, null);
      this.editor = new MergeView(SyntaxLanguage.SQL);
   }

   @Override
   @NotNull
   public Node createContentPane() {
      // The scripts go in first, second, third order, and are set again on every createContentPane
      // call.
      this.editor.setContents(FIRST_VIEW_SQL, SECOND_VIEW_SQL, THIRD_VIEW_SQL);
      // The size is set on the editor itself because it is returned directly as the content, with
      // no wrapping pane.
      DialogBase.Companion.setPrefSize((Region)this.editor, 1300.0D, 700.0D);
      return (Node)this.editor;
   }

   @Override
   public void createButtons() {
      this.addCloseButton();
   }

   @Override
   @NotNull
   public CloseChoice apply() {
      return CloseChoice.CLOSE;
   }
}
