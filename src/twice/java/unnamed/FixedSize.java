/*
 * A fixed size in pixels. Its label is the number formatted by LengthParser.formatNumberOf
 * followed by px. Equality and hashing use the raw double value.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FixedSize extends SourceSpec {
   private final double px;

   public FixedSize(double px) {
      super((DefaultConstructorMarker)null);
      this.px = px;
   }

   public final double getPx() {
      return this.px;
   }

   @NotNull
   public String getLabel() {
      // The label appends px, which is how it differs from ShareSize, whose label is the bare
      // number.
      return LengthParser.formatNumberOf(SourceSpec.Companion, this.px) + "px";
   }

   @NotNull
   public String toString() {
      return "Fixed(px=" + this.px + ")";
   }

   public int hashCode() {
      return Double.hashCode(this.px);
   }

   /**
    * Double.compare makes NaN equal to NaN and keeps 0.0 and -0.0 distinct, which matches
    * Double.hashCode.
    */
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FixedSize)) {
         return false;
      } else {
         FixedSize fixedSize = (FixedSize)other;
         return Double.compare(this.px, fixedSize.px) == 0;
      }
   }
}
