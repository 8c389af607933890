/*
 * A contract for an object that exposes two raw lists, neither of them null.
 */
package unnamed;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface ListPair2 {
   @NotNull
   List getPrimary();

   @NotNull
   List getSecondary();
}
