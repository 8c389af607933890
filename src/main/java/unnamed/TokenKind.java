/*
 * Nine token kinds, PLAIN through TEMPLATE, in declaration order, with a cached Kotlin entries
 * list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TokenKind {
   PLAIN,
   KEYWORD,
   STRING,
   COMMENT,
   NUMBER,
   TYPE,
   REGEX,
   VARIABLE,
   TEMPLATE;

   @NotNull
   private static final EnumEntries<TokenKind> ENTRIES = EnumEntriesKt.enumEntries(values());
}
