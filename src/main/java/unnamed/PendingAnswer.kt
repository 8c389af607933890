package unnamed

/** What an answering needs from the pending chooser: the [chooser] the gate found and the [answer] built for it. */
internal class PendingAnswer(val chooser: ChooserRequest, val answer: ChooserOutcome)
