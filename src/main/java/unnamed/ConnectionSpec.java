package unnamed;

/**
 * Where an SSH session connects and how it authenticates.
 */
public record ConnectionSpec(String host, int port, String user, Participant participant) {

    public Participant auth() {
        return participant;
    }
}
