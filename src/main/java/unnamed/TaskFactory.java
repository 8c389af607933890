/*
 * Builds a JavaFX Task for a QueryExecutor, given callbacks to run on success and on failure.
 */
package unnamed;

import javafx.concurrent.Task;
import javafx.util.Callback;

public interface TaskFactory {
    Task<?> create(QueryExecutor query, Callback<Void, Void> onSucceeded, Callback<Throwable, Void> onFailed);
}
