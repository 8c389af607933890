package unnamed

/** A [WaitPolicy] outcome carrying the value reached after the wait. */
class ValueHolder(val value: Clip) : WaitPolicy
