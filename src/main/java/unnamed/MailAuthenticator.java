/*
 * Jakarta Mail authenticator that supplies credentials from the properties mail.user and
 * mail.password. The properties are read on each request, so later changes take effect, and a
 * missing key yields null.
 */
package unnamed;

import java.util.Properties;

import jakarta.mail.Authenticator;
import jakarta.mail.PasswordAuthentication;

public final class MailAuthenticator extends Authenticator {
    final Properties properties;

    MailAuthenticator(Properties properties) {
        this.properties = properties;
    }

    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(this.properties.getProperty("mail.user"), this.properties.getProperty("mail.password"));
    }
}
