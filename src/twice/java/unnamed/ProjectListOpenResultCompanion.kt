/*
 * Gives ProjectListOpenResult a serializer() entry point that returns the
 * ProjectListOpenResultSerializer singleton.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListOpenResult
import kotlinx.serialization.KSerializer

public object ProjectListOpenResultCompanion  {
  public fun serializer(): KSerializer<ProjectListOpenResult> = ProjectListOpenResultSerializer
}
