package unnamed;

import com.vj.rest.AppPulse;

import javax.inject.Singleton;

/**
 * The last pulse received from the app's server; null while none came (this build calls no server).
 */
@Singleton
public class AppPulseHolder implements AppPulseProvider {

    public AppPulse pulse;

    public AppPulse getPulse() {
        return pulse;
    }
}
