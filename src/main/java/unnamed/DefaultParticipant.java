package unnamed;

/**
 * SSH authentication with the password of the user.
 */
public final class DefaultParticipant implements Participant {
    private final String password;

    public DefaultParticipant(String password) {
        this.password = password == null ? "" : password;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        return "Password";
    }
}
