/*
 * Marker annotation for methods, with no members.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.MustBeDocumented;
import kotlin.annotation.Retention;
import kotlin.annotation.Target;

/**
 * Carries both Kotlin and Java meta-annotations, so tools of either language see the same target
 * and runtime retention; runtime retention keeps it readable by reflection.
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(allowedTargets = AnnotationTarget.FUNCTION)
@Documented
@java.lang.annotation.Retention(RetentionPolicy.RUNTIME)
@java.lang.annotation.Target(ElementType.METHOD)
public @interface RuntimeFunctionMarker {
}
