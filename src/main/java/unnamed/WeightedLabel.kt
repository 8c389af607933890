package unnamed

/** A label candidate: its text, its [kind] and its [weight]. */
private class WeightedLabel(val label: String, val kind: Bounds2, val weight: Double)
