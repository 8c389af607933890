/*
 * Singleton destination that prints as Settings; any SettingsScreen is equal to it, and a fixed
 * hash keeps hashing consistent with that equality.
 */
package unnamed;

public final class SettingsScreen implements Destination {
   public static final SettingsScreen INSTANCE = new SettingsScreen();

   private SettingsScreen() {
   }

   @Override
   public String toString() {
      return "Settings";
   }

   @Override
   public int hashCode() {
      return 207180578;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         return !(other instanceof SettingsScreen) ? false : true;
      }
   }
}
