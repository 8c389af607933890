/*
 * Answers getBuildId with the license key value held by AppSettings2.INSTANCE; nothing is computed
 * or cached here.
 */
package unnamed;

public final class BuildIdProviderImpl implements BuildIdProvider {
    @Override
    public String getBuildId() {
        return AppSettings2.INSTANCE.getLicenseKey().getValue();
    }
}
