/*
 * Titles the base tip dialog Tip of the Day and returns false from both cycleTips and goToFirst.
 */
package unnamed;

public abstract class TipOfTheDayDialog extends BaseTipDialog {
   @Override
   public String getDialogTitle() {
      return "Tip of the Day";
   }

   @Override
   public boolean cycleTips() {
      return false;
   }

   @Override
   public boolean goToFirst() {
      return false;
   }
}
