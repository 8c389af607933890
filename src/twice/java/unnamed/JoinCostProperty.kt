/*
 * Keeps a reference to the mutable joinCost property of Group.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Group
import kotlin.reflect.KMutableProperty1

private val JoinCostProperty: KMutableProperty1<Group, Double> = Group::joinCost
