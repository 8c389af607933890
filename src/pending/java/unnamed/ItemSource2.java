package unnamed;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ItemSource2 {
   List getItems();

   /**
    * Suspending call: the result arrives through the continuation, hence the Object return.
    */
   Object queryItems(AiProvider provider, Conversation conversation, List items, Continuation continuation);

   Object loadChildren(AiProvider provider, Continuation continuation);

   boolean hasChildren(AiProvider provider);
}
