package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A &lt;folder&gt; of a settings definition file, as {@link ConfigTreeBuilder} reads it: its attributes and the
 * folders and settings under it, in file order.
 */
public final class FolderNode implements ArgumentKind {
    public final String id;
    public final String label;
    public final String description;
    public final String parameter;
    public final boolean radio;
    public final boolean checkbox;
    public final List<ArgumentKind> children = new ArrayList<>();

    public FolderNode(String id, String label, String description, String parameter, boolean radio, boolean checkbox) {
        this.id = id;
        this.label = label;
        this.description = description;
        this.parameter = parameter;
        this.radio = radio;
        this.checkbox = checkbox;
    }
}
