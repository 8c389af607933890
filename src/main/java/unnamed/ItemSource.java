/*
 * Source that registers Function0 callbacks and SettingException listeners.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public interface ItemSource {
    void addCallback(Function0 callback);

    void addListener(SettingException listener);
}
