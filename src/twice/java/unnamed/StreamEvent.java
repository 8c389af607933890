package unnamed;

/** One item of a frame stream. */
public sealed interface StreamEvent permits EndEvent, RawFrame {
}
