/*
 * Single-method contract that turns any non-null value into a MappedValue.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface ToolExecutor2 {
   @NotNull
   MappedValue map(@NotNull Object value);
}
