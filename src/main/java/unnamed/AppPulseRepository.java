/*
 * Keeps one AppPulse in memory, saves it with Java serialization to a file in the app's files
 * directory, and refreshes it from the network. getPulse tries the field, then the file, then
 * starts fetchPulse, and returns null until a response arrives. fetchPulse compares the installed
 * version name with the one in preferences and deletes the saved file when they differ; it sends a
 * request only when a connected network exists. PulseCallback writes a 200 or 201 response into
 * the field and the file, then forwards it to the caller's callback. Failures are logged to
 * Crashlytics and not rethrown, except the package lookup in updateAppVersion.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.crashlytics.android.Crashlytics;
import com.vj.app.contract.Analytics;
import com.vj.rest.AppPulse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class AppPulseRepository implements AppPulseProvider {

	/**
	 * Shared by getPulse and PulseCallback; null until loaded from the file or set by an accepted
	 * response.
	 */
	public AppPulse pulse = null;

	@Inject
	public PulseApi pulseApi;
	@Inject public Context context;
	@Inject public AppComponent appComponent;
	@Inject
	public Analytics analytics;

	/** Gets the Pulse. Loads it from the stored file when it is not cached yet and
	 * requests a fetch when no stored Pulse exists; returns null in that case. */
	public AppPulse getPulse() {
		if (pulse == null) {
			pulse = loadPulseFromFile();
			if (pulse == null) {
				fetchPulse(null);
			}
		}
		return pulse;
	}

	/**
	 * Returns null when the file is absent or when reading or casting fails; the failure is only
	 * logged.
	 */
	public AppPulse loadPulseFromFile() {

		File file = getPulseFile();
		if(!file.exists()) {
			return null;
		}
		FileInputStream fis = null;
		ObjectInputStream in = null;
		AppPulse retrievedPulse = null;
		try {
			fis = new FileInputStream(file);
			in = new ObjectInputStream(fis);
			retrievedPulse = (AppPulse) in.readObject();
		} catch (Exception e) {
			try {
				Crashlytics.logException(new RuntimeException("Error while getSAP.", e));
			} catch (Throwable ignore) { }
		} finally {
			// Closing the ObjectInputStream also closes the stream it wraps; errors while closing
			// are ignored so the result is still returned.
			try {
				if(in != null) in.close();
				if(fis != null) fis.close();
			} catch(Exception ignore) { }
		}
		return retrievedPulse;
	}

	public final File getPulseFile() {
		// The same path is read, written and deleted by the other methods, so they all depend on
		// this one name.
		return new File(context.getFilesDir(), "google.puls_");
	}

	/** Returns true if the version name differs from the last stored one and stores
	 * the current version name in that case. */
	public boolean updateAppVersion() {
		final String versionName;
		final String prefsVersionName = "appVersion";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0 ).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Logging failures are swallowed so that the usage report and the rethrow still
			// happen. Inside fetchPulse the rethrown exception is caught, so no request is sent.
			try {
				Crashlytics.logException(e);
			} catch (Throwable ignore) { }
			pulseApi.postUsage("apkNotFound: " + e.getMessage());
			throw new RuntimeException("apkNotFound: " + e.getMessage());
		}
		// An empty default means that, with no stored name, the version counts as changed and is
		// stored.
		String latestKnownVersion = ((SettingsStore) appComponent)
				.getPreferences().getString(prefsVersionName, "");
		final boolean versionChanged;
		if (!versionName.equals(latestKnownVersion)) {
			final SharedPreferences.Editor editor =
					((SettingsStore) appComponent).getPreferences().edit();
			editor.putString(prefsVersionName, versionName);
			editor.apply();
			versionChanged = true;
		} else {
			versionChanged = false;
		}
		return versionChanged;
	}

	/**
	 * The callback may be null, as in getPulse; PulseCallback then skips forwarding. Without a
	 * connected network, nothing is requested and the callback is never called.
	 */
	public void fetchPulse(pc0<AppPulse> callback) {
		try {
			if(updateAppVersion()) {
				final File file = getPulseFile();
				// Deletes only the file; a pulse already held in the field stays in memory.
				if (file.exists()) {
				    FileUtils.delete(file);
                }
			}
			final ConnectivityManager conMgr =
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
			boolean canConnect = activeNetwork != null && activeNetwork.isConnected();
			if (canConnect) {
				pulseApi.retrieveAppPulse(new PulseCallback(callback));
			}
		} catch (Exception e) {
			try {
				Crashlytics.logException(new RuntimeException("Error getApulse().", e));
			} catch (Throwable ignore) { }
		}
	}

	/** Serializes the AppPulse and stores it to a file */
	public final void storePulse(AppPulse appPulse) {

		try {
			FileOutputStream fos = new FileOutputStream(getPulseFile());
			try {
				ObjectOutputStream out = new ObjectOutputStream(fos);
				out.writeObject(appPulse);
				out.close();
			} finally {
				fos.close();
			}
		} catch(Exception e) {
			try {
				Crashlytics.logException(new RuntimeException("Error while storing AP.", e));
			} catch (Throwable ignore) { }
		}
	}

	public class PulseCallback implements pc0<AppPulse> {

		public PulseCallback(pc0<AppPulse> callback) {
			delegate = callback;
		}

		public pc0<AppPulse> delegate;

		/**
		 * A failure is only passed on; the field and the file are left unchanged.
		 */
		@Override public void onFailure(nc0<AppPulse> call, Throwable t) {
			if (delegate != null) {
				delegate.onFailure(call, t);
			}
		}

		@Override public void onResponse(nc0<AppPulse> call, zc0<AppPulse> response) {
			try {
				// Any other value of response.a.f is neither stored nor forwarded, so the delegate
				// gets no call at all.
				if (response.a.f == 200 || response.a.f == 201) {
					final AppPulse appPulse = response.b;
					// Stamps the local time of receipt, in milliseconds, before the pulse is
					// cached and serialized.
					appPulse.setServerResponseTime(new Date().getTime());
					AppPulseRepository.this.pulse = appPulse;
					storePulse(appPulse);
					// When this flag is set, the two stored preference keys are removed.
					if (appPulse.isReRegister()) {

						String prefKey = "sdfdsfbweoifandroidid2";
						SharedPreferences.Editor editor = ((SettingsStore) appComponent).getPreferences().edit();
						editor.remove(prefKey);
						editor.apply();

						prefKey = "sdfdsfbweoifjdevid2";
						editor = ((SettingsStore) appComponent).getPreferences().edit();
						editor.remove(prefKey);
						editor.apply();
					}
					// notify the delegate only after the pulse was stored without exception
					if(delegate != null) {
						delegate.onResponse(call, response);
					}
				}
			} catch (Exception e) {
				// Covers any exception in this branch, including a null body. The delegate is not
				// notified in that case.
				try {
					Crashlytics.logException(new RuntimeException(
							"onResponse parsErr: " + response.toString(), e));
				} catch (Throwable ignore) { }
				if(analytics != null)
					((AnalyticsTracker) analytics).track("onResp.Err: " + e.getMessage(), e);
			}
		}
	}
}
