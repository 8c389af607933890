package unnamed;

/**
 * Closed set of five kinds of screen target, each able to describe itself.
 */
public sealed interface ScreenAddress permits CellAddress, DiagramAddress, NodeAddress, TextAddress, WebElementAddress {
    public String describe();
}
