/*
 * Runtime VideoOnly annotation instance whose annotationType is VideoOnly and whose toString is a
 * fixed string.
 */
package unnamed;

public final class VideoOnlyAnnotation5 implements VideoOnly {
    @Override
    public final boolean equals(Object obj) {
        // Only the type is checked, so every VideoOnly is equal; the constant hash 0 agrees with
        // that.
        if (!(obj instanceof VideoOnly)) {
            return false;
        }
        VideoOnly other = (VideoOnly)obj;
        return true;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        return "@com.alravia.dbschema.ai.mcp.puppet.action.settle.VideoOnly()";
    }

    @Override
    public final Class annotationType() {
        return VideoOnly.class;
    }
}
