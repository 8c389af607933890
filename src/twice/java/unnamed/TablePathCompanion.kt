/*
 * Makes TablePath.serializer() return the single TablePathSerializer object.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath
import kotlinx.serialization.KSerializer

fun TablePath.Companion.serializer(): KSerializer<TablePath> = TablePathSerializer
