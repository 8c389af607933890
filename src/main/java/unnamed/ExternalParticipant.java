package unnamed;

import java.nio.file.Path;

/**
 * SSH authentication with a private key file, which a passphrase may protect.
 */
public final class ExternalParticipant implements Participant {
    private final Path path;
    private final String passphrase;

    public ExternalParticipant(Path path, String passphrase) {
        this.path = path;
        this.passphrase = passphrase;
    }

    public Path getPath() {
        return path;
    }

    public Path keyPath() {
        return path;
    }

    public String getPassphrase() {
        return passphrase;
    }

    @Override
    public String toString() {
        return "Key " + path;
    }
}
