package unnamed;

/**
 * What a subscription gives back: the handle for taking the consumer off again.
 */
public interface Subscription {
    /**
     * Takes the consumer off the source again.
     */
    void cancel();
}
