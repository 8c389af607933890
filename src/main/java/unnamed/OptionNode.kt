package unnamed

/** An &lt;option&gt; of a &lt;choice&gt; in a settings definition file: the stored value and its shown label. */
class OptionNode(val value: String, val label: String?, val description: String?)
