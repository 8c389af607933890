package unnamed

/**
 * What a puppet tool is about to do at an address, which decides what may stand in its way: a
 * pending file chooser blocks an act but not a read, and answering needs one.
 */
enum class ChooserStep {
    /** Reads what the address shows. */
    READ,

    /** Acts on the address: clicks, types, fires. */
    ACT,

    /** Answers the file chooser that is pending. */
    ANSWER_CHOOSER,
}
