/*
 * A proportional share size stored as a weight. Its label is the weight formatted by
 * LengthParser.formatNumberOf with no unit. Equality and hashing use the raw double value.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShareSize extends SourceSpec {
   private final double weight;

   public ShareSize(double weight) {
      super((DefaultConstructorMarker)null);
      this.weight = weight;
   }

   public final double getWeight() {
      return this.weight;
   }

   @NotNull
   public String getLabel() {
      // No suffix is added, which sets it apart from FixedSize, whose label ends in px.
      return LengthParser.formatNumberOf(SourceSpec.Companion, this.weight);
   }

   @NotNull
   public String toString() {
      return "Share(weight=" + this.weight + ")";
   }

   public int hashCode() {
      return Double.hashCode(this.weight);
   }

   /**
    * Double.compare makes two NaN weights equal and treats 0.0 and -0.0 as different, which
    * matches Double.hashCode.
    */
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ShareSize)) {
         return false;
      } else {
         ShareSize shareSize = (ShareSize)other;
         return Double.compare(this.weight, shareSize.weight) == 0;
      }
   }
}
