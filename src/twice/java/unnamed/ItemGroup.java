package unnamed;

import java.util.List;

/**
 * Sealed type for nested or named columns, each giving its item list.
 */
public sealed interface ItemGroup permits NestedColumn, NamedColumn {
    public List getItems();
}
