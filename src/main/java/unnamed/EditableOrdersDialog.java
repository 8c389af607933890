/*
 * Modal dialog that shows two fixed SQL view scripts in a diff editor. A toolbar checkbox toggles
 * whether the editor's right side can be edited. Each script gets the comment builder's output
 * appended once, when the class loads. The scripts are loaded into the editor each time the
 * content pane is built. The dialog offers only a Close button, and apply always answers CLOSE.
 */
package unnamed;

import javafx.beans.property.BooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.stage.Modality;
import javafx.stage.Window;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EditableOrdersDialog extends DialogBase {
   /**
    * Shared CommentSqlBuilder singleton; both static scripts below append its buildScript result.
    */
   @NotNull
   public static final CommentSqlBuilder companion = CommentSqlBuilder.INSTANCE;
   @NotNull
   private final DiffView editor;
   /**
    * The script is static, so buildScript runs once for it at class initialization and every
    * dialog shows the same text.
    */
   @NotNull
   private static final String ORDERS_VIEW_SQL = "CREATE VIEW customer_orders AS\nSELECT\n    c.customer_id,\n    c.name,\n    c.email,\n    o.order_id,\n    o.ordered_at,\n    o.total_amount,\n    o.currency\nFROM customers c\nJOIN orders o ON o.customer_id = c.customer_id\nWHERE o.status = 'OPEN'\n  AND o.type='BLA'\n  AND o.name='Cea'\n  AND o.currency = 'EUR'\n  AND o.total_amount > 100\nORDER BY o.ordered_at DESC;\n" + companion.buildScript();
   /**
    * Differs from the first script in its columns (phone added, total multiplied by 1.2 as
    * total_with_vat) and in its WHERE filters.
    */
   @NotNull
   private static final String ORDERS_VIEW_VAT_SQL = "CREATE VIEW customer_orders AS\nSELECT\n    c.customer_id,\n    c.name,\n    c.email,\n    c.phone,\n    o.order_id,\n    o.ordered_at,\n    o.total_amount * 1.2 AS total_with_vat,\n    o.currency\nFROM customers c\nJOIN orders o ON o.customer_id = c.customer_id\nWHERE o.status  =  'OPEN'\n  AND o.currency = 'GDP'\nORDER BY o.ordered_at DESC;\n" + companion.buildScript();

   public EditableOrdersDialog(@Nullable Window parent) {
      // APPLICATION_MODAL blocks input to the application's other windows while this dialog is
      // open.
      super(parent, Modality.APPLICATION_MODAL, null, null, null);
      this.editor = new DiffView(SyntaxLanguage.SQL);
   }

   @Override
   @NotNull
   public Node createContentPane() {
      // The texts are set on every createContentPane call, not in the constructor.
      this.editor.setTexts(ORDERS_VIEW_SQL, ORDERS_VIEW_VAT_SQL);
      // Starts unchecked, and the listener is added only afterwards. So the editor keeps its own
      // editable default until the user first toggles the box.
      CheckBox editableBox = this.rx.checkBox("editableRight", false);
      BooleanProperty property = editableBox.selectedProperty();
      // Adapter from the change listener's three arguments to setRightEditable. The generic invoke
      // casts the arguments and unboxes newValue, which arrives as a Boolean.
      Function3 onEditableChanged = (Function3)(new Function3() {
         public final void invoke(ObservableValue observable, Boolean oldValue, boolean editable) {
            EditableOrdersDialog.this.editor.setRightEditable(editable);
         }

         public Object invoke(Object observable, Object oldValue, Object newValue) {
            this.invoke((ObservableValue)observable, (Boolean)oldValue, ((Boolean)newValue).booleanValue());
            return Unit.INSTANCE;
         }
      });
      // Each toggle of the checkbox passes the new checked state to the editor.
      property.addListener((ChangeListener)((observable, oldValue, newValue) -> onEditableChanged.invoke(observable, oldValue, newValue)));
      BorderPane pane = new BorderPane();
      // The HBox cast on the next line relies on addChildren returning the pane it was given.
      Pane toolbar = LayoutExtensions.addChildren((Pane)new HBox(), (Node)editableBox);
      HBox toolbarBox = (HBox)toolbar;
      toolbarBox.setAlignment(Pos.CENTER_LEFT);
      // Insets run top, right, bottom, left: 5 on three sides and 0 below, so the checkbox sits
      // directly above the editor.
      toolbarBox.setPadding(new Insets(5.0D, 5.0D, 0.0D, 5.0D));
      pane.setTop((Node)toolbar);
      pane.setCenter((Node)this.editor);
      // The preferred size of 1100 by 700 applies to the whole border pane, toolbar included.
      DialogBase.Companion.setPrefSize((Region)pane, 1100.0D, 700.0D);
      return (Node)pane;
   }

   @Override
   public void createButtons() {
      this.addCloseButton();
   }

   @Override
   @NotNull
   public CloseChoice apply() {
      // Always returns CLOSE, whatever the editor or checkbox state.
      return CloseChoice.CLOSE;
   }
}
