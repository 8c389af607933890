/*
 * Gives ProjectCompareOpenArguments a serializer() entry point that returns the
 * ProjectCompareOpenArgumentsSerializer singleton.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dialog.ProjectCompareOpenArguments
import kotlinx.serialization.KSerializer

public object ProjectCompareOpenArgumentsCompanion  {
  public fun serializer(): KSerializer<ProjectCompareOpenArguments> = ProjectCompareOpenArgumentsSerializer
}
