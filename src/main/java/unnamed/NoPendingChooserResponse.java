/*
 * Builds the error used when a chooser answer arrives with no file chooser pending. It pairs a
 * readable message with a NotFound failure and packs both into one DetailedException.
 */
package unnamed;

import com.alravia.dbschema.ai.mcp.puppet.failure.FailureCode;
import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound;

import kotlin.collections.CollectionsKt;

import kotlinx.serialization.SerializationStrategy;

public final class NoPendingChooserResponse {
   public static final DetailedException noPendingFileChooser() {
      String message = "no file chooser is pending, so there is nothing to answer: act on the control that opens one first, and read chooserInTheWay off ui_list_windows to see whether one is";
      NotFound notFound = new NotFound(FailureCode.NOT_FOUND, "the pending file chooser", CollectionsKt.emptyList());
      // The NotFound is JSON-encoded with its generated serializer, so callers get structured
      // details next to the message; the exception is returned for the caller to throw.
      return new DetailedException(message, JsonEncoder.INSTANCE.encode((SerializationStrategy)NotFound.Companion.serializer(), notFound));
   }
}
