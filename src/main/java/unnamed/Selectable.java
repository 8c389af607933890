/*
 * Contract for items with a selected flag that can be read, set and cleared.
 */
package unnamed;

public interface Selectable {
    public boolean isSelected();
    public void setSelected(boolean selected);
    public void clear();
}
