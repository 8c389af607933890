/*
 * Returns ProjectCompareOpenResultSerializer as the serializer reached through
 * ProjectCompareOpenResult's companion.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dialog.ProjectCompareOpenResult
import kotlinx.serialization.KSerializer

public fun ProjectCompareOpenResult.Companion.serializer(): KSerializer<ProjectCompareOpenResult> = ProjectCompareOpenResultSerializer
