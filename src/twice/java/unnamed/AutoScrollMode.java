package unnamed;

/**
 * Whether and how scrolling happens by itself.
 */
public sealed interface AutoScrollMode permits Invalid, AutoScrollOff, On {
}
