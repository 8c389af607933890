package unnamed;

import java.lang.reflect.Method;

/**
 * Single-method predicate on a reflected Method, which returns true when the method matches.
 */
public interface MethodFilter {
    public abstract boolean matches(Method method);
}
