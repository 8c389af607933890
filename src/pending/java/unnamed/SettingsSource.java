package unnamed;

public sealed interface SettingsSource
        permits CertificateListAnchors, JvmSource, OsSource {
}
