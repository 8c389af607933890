/*
 * Exposes serializer() for VideoStartSessionArguments, returning the single
 * VideoStartSessionArgumentsSerializer object.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStartSessionArguments

import kotlinx.serialization.KSerializer

public object VideoStartSessionArgumentsCompanion {
  public fun serializer(): KSerializer<VideoStartSessionArguments> =
      VideoStartSessionArgumentsSerializer
}
