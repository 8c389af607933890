/*
 * Hands out the color that Group keeps as a shared constant.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Group

import javafx.scene.paint.Color

public class GroupColorHolder private constructor() {
    public fun getColor(): Color {
        return Group.COLOR
    }
}
