/*
 * Holder with a private constructor whose serializer() returns the shared
 * ProjectUpdateResultSerializer object, typed for ProjectUpdateResult values.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectUpdateResult
import kotlinx.serialization.KSerializer

public class ProjectUpdateResultCompanion {
  private constructor() {
  }

  public fun serializer(): KSerializer<ProjectUpdateResult> = ProjectUpdateResultSerializer
}
