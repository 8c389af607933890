/*
 * A member-less instance of the VideoOnly annotation made in code. Any VideoOnly is equal to it,
 * its hash is 0, and toString gives the annotation's written form.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class VideoOnlyAnnotation implements VideoOnly {
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof VideoOnly)) return false;
        VideoOnly that = (VideoOnly) o;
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
    public final Class<? extends Annotation> annotationType() {
        return VideoOnly.class;
    }
}
