/*
 * Indicator started on a given port, with a reported state and added or removed no-argument
 * listeners.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public interface Indicator {

    IndicatorState getState();

    boolean isActive();

    void start(int port);

    void stop();

    void addListener(Function0 listener);

    void removeListener(Function0 listener);
}
