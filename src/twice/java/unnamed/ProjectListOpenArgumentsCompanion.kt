/*
 * Gives ProjectListOpenArguments a serializer() entry point that returns the
 * ProjectListOpenArgumentsSerializer singleton.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListOpenArguments
import kotlinx.serialization.KSerializer

public object ProjectListOpenArgumentsCompanion  {
  public fun serializer(): KSerializer<ProjectListOpenArguments> = ProjectListOpenArgumentsSerializer
}
