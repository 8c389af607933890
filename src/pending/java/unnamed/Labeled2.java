package unnamed;

/**
 * Closed result type: only Failure and Success implement it, each exposing a label.
 */
public sealed interface Labeled2 permits Failure, Success {
   String getLabel();
}
