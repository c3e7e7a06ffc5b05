/*
 * Singleton component that, in initComponent, casts its injected provider to TrialGuard and runs
 * its time-tampering check, and that supplies a fixed encoded string.
 */
package unnamed;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AppContext extends AppComponent2 {
	@Inject
	public ProviderHolder provider;

	@Override
	public void initComponent() {
		((TrialGuard) provider).checkTimeTampering();
	}

	@Override
	public String getEncodedValue() {
		return "FuIDjeGn2/ZQ57N5UX3FGgj6zC28Bd2YDr6jiIE/1qOA3zXzRxmFHjWHDOFZdxBZb+ce1XzfxFaMDuXBHJIBkBPiU+M/tCWzm5/rdNIDPbMpPnn7JuioQCbs";
	}
}
