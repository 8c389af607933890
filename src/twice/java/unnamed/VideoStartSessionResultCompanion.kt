/*
 * Exposes serializer() for VideoStartSessionResult, returning the
 * VideoStartSessionResultSerializer object.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStartSessionResult

import kotlinx.serialization.KSerializer

public object VideoStartSessionResultCompanion {
  public fun serializer(): KSerializer<VideoStartSessionResult> =
      VideoStartSessionResultSerializer
}
