package unnamed;

import javafx.concurrent.Task;

import kotlin.Unit;

/**
 * Background JavaFX task that prepares the owning view's generator plan: it clears warnings,
 * orders tables, checks patterns and presets row counts, posting a progress message before each
 * stage. On success it refreshes the grid and the view state and notifies the view; on failure it
 * logs the exception.
 */
public final class OrderAndValidateTask extends Task {

   final GeneratorView owner;

   OrderAndValidateTask(GeneratorView view) {
      this.owner = view;
   }

   protected void orderAndValidate() {
      // Warnings are cleared first, so after this run only warnings from this check remain.
      GeneratorView.getPlan(this.owner).clearWarns();
      this.updateMessage("Order Tables...");
      // An order already set on the tables is kept and the list sorted by it; otherwise a new
      // order is computed.
      if (GeneratorView.getPlan(this.owner).tablesHaveOrderSet()) {
         GeneratorView.getPlan(this.owner).sortByTableOrder();
      } else {
         GeneratorView.getPlan(this.owner).setTableOrder();
      }

      this.updateMessage("Validating Patterns...");
      GeneratorView.getPlan(this.owner).checkPatterns();
      this.updateMessage("Number of Generated Rows...");
      GeneratorView.getPlan(this.owner).presetNumberOfRows();
      GeneratorView.getTable(this.owner).refresh();
   }

   @Override
   protected void succeeded() {
      // Runs on the FX thread after call returns, so the grid shows the row counts and warnings
      // this run produced.
      GeneratorView.getTable(this.owner).refresh();
      GeneratorView.onGenerated(this.owner);
      GeneratorView.refreshState(this.owner);
   }

   @Override
   protected void failed() {
      ServiceLogger logger = GeneratorView.getLogger();
      // The message is given as a supplier together with the task's exception and an application
      // origin.
      logger.error(this.getException(), OriginKind.APPLICATION, () -> "Ordering and validating the tables of the data generator failed");
   }

   /**
    * Runs on the worker thread; Unit.INSTANCE is returned only because a Task needs a result
    * value.
    */
   public Object call() {
      this.orderAndValidate();
      return Unit.INSTANCE;
   }
}
