package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A setting element of a settings definition file (&lt;int&gt;, &lt;string&gt;, &lt;choice&gt;, ...), as
 * {@link ConfigTreeBuilder} reads it: its kind, attributes, default {@link #value}, bounds and, for a choice,
 * its options.
 */
public final class SettingNode implements ArgumentKind {
    public final DefaultsSource kind;
    public final String id;
    public final String label;
    public final String description;
    public final String website;
    public final String parameter;
    /** The default value, as written in the file; null when there is none. */
    public final String value;
    public final boolean multiline;
    public final boolean asRadios;
    public final String min;
    public final String max;
    public final List<OptionNode> options = new ArrayList<>();

    public SettingNode(DefaultsSource kind, String id, String label, String description, String website, String parameter,
                       String value, boolean multiline, boolean asRadios, String min, String max) {
        this.kind = kind;
        this.id = id;
        this.label = label;
        this.description = description;
        this.website = website;
        this.parameter = parameter;
        this.value = value;
        this.multiline = multiline;
        this.asRadios = asRadios;
        this.min = min;
        this.max = max;
    }
}
