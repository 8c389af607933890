package unnamed;

/**
 * Contract for an item that has a label and a title, a parent of the same type, open and close
 * actions with an active state, and a way to attach a Selectable.
 */
public interface Labeled3 {
    public abstract String getLabel();

    public abstract Labeled3 getParent();

    public abstract void attach(Selectable selectable);

    public abstract void open();

    public abstract void close();

    public abstract boolean isActive();

    public abstract String getTitle();
}
