package unnamed;

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState;

import java.time.LocalDateTime;

/**
 * Contract for applying a license state and reporting the resulting expiry time.
 */
public interface LicenseExpiry {
   void applyLicense(BaseLicenseState state);

   LocalDateTime getExpiry();
}
