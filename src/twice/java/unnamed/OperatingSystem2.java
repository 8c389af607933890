/*
 * Detects the host operating system lazily. The os.name property is read once, the Platform2
 * companion's parseOs turns it into a constant, and four flags test that result on first use. Each
 * value sits in a Kotlin Lazy, whose default synchronized mode computes it at most once even when
 * several threads ask at the same time. The companion reads the values through its getOsName and
 * getOs, so nothing is evaluated until one of those is called.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Enumeration of supported operating systems.
 */
public enum OperatingSystem2 {
    WINDOWS,

    MAC_OS,

    LINUX,

    UNKNOWN;

    public static final Platform2 companion = new Platform2(null);

    private static final Lazy osName$delegate = LazyKt.lazy(OperatingSystem2::osName_delegate$lambda$0);

    private static final Lazy current$delegate = LazyKt.lazy(OperatingSystem2::current_delegate$lambda$1);

    private static final Lazy windows$delegate = LazyKt.lazy(OperatingSystem2::windows_delegate$lambda$2);

    private static final Lazy mac$delegate = LazyKt.lazy(OperatingSystem2::mac_delegate$lambda$3);

    private static final Lazy linux$delegate = LazyKt.lazy(OperatingSystem2::linux_delegate$lambda$4);

    private static final Lazy unknown$delegate = LazyKt.lazy(OperatingSystem2::unknown_delegate$lambda$5);

    private static final EnumEntries<OperatingSystem2> entries = EnumEntriesKt.enumEntries(OperatingSystem2.values());

    private static final String osName_delegate$lambda$0() {
        String p0 = System.getProperty("os.name");
        // If os.name is missing, the empty string is returned instead, so parseOs never receives
        // null.
        return p0 == null ? "" : p0;
    }

    private static final OperatingSystem2 current_delegate$lambda$1() {
        // The first time this runs it forces the os.name lazy, so the property is read at most
        // once.
        return OperatingSystem2.companion.parseOs(OperatingSystem2.companion.getOsName());
    }

    private static final boolean windows_delegate$lambda$2() {
        // Each flag goes through companion.getOs rather than parsing os.name again, so all four
        // flags agree with a single detection.
        return OperatingSystem2.companion.getOs() == WINDOWS;
    }

    private static final boolean mac_delegate$lambda$3() {
        return OperatingSystem2.companion.getOs() == MAC_OS;
    }

    private static final boolean linux_delegate$lambda$4() {
        return OperatingSystem2.companion.getOs() == LINUX;
    }

    private static final boolean unknown_delegate$lambda$5() {
        return OperatingSystem2.companion.getOs() == UNKNOWN;
    }

    public static final Lazy getOsNameDelegate() {
        return osName$delegate;
    }

    public static final Lazy getCurrentDelegate() {
        return current$delegate;
    }

    public static final Lazy getWindowsDelegate() {
        return windows$delegate;
    }

    public static final Lazy getMacDelegate() {
        return mac$delegate;
    }

    public static final Lazy getLinuxDelegate() {
        return linux$delegate;
    }
}
