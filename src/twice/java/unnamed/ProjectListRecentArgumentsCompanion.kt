/*
 * Gives ProjectListRecentArguments a serializer() entry point that returns the
 * ProjectListRecentArgumentsSerializer singleton.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListRecentArguments
import kotlinx.serialization.KSerializer

public object ProjectListRecentArgumentsCompanion  {
  public fun serializer(): KSerializer<ProjectListRecentArguments> = ProjectListRecentArgumentsSerializer
}
