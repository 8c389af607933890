/*
 * Enumerates the chart channels that a data field can be bound to. Each channel holds the key text
 * that getChannel returns.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

public enum EncodingChannel {
   X("x"),
   Y("y"),
   /**
    * The key for SPLIT is color, not split, so code that matches by key must use getChannel and
    * not the constant name.
    */
   SPLIT("color"),
   SIZE("size"),
   THETA("theta"),
   VALUE("value"),
   LABEL("label"),
   TOOLTIP("tooltip");

   @NotNull
   public static final DataTypeLookup COMPANION = DataTypeLookup.INSTANCE;
   @NotNull
   private final String channel;
   @NotNull
   private static final EnumEntries<EncodingChannel> entries = EnumEntriesKt.enumEntries((Enum[])values());

   private EncodingChannel(String channel) {
      this.channel = channel;
   }

   @NotNull
   public final String getChannel() {
      return this.channel;
   }

   @NotNull
   public static EnumEntries<EncodingChannel> getEntries() {
      return entries;
   }
}
