package unnamed;

/**
 * Action that adds a new item to the owning list.
 */
public final class AddItemAction extends ActionBase {
    final ItemListOwner owner;

    /**
     * Creates a new add-item action for the given owner.
     *
     * @param owner the list owner that receives the add call
     */
    AddItemAction(ItemListOwner owner) {
        // Arguments go to ActionBase; the action itself only forwards to the owner.
        super(null, 1, null);
        this.owner = owner;
    }

    /**
     * Adds a new item to the owner.
     */
    @Override
    public void onAction() {
        owner.addItem();
    }
}
