/*
 * Bridges Android activity lifecycle callbacks to a RoboGuice event manager, so injected listeners
 * can react to creation, start, resume, pause, stop, destroy, new intents, results, saved state,
 * configuration changes and content changes. Most overrides call the superclass and then fire the
 * matching event; onStop and onDestroy fire theirs first. onCreate must run before any other
 * callback, because it obtains the injector, stores the event manager every later callback uses,
 * and injects non-view members. View members are injected once content is set, onDestroy tears the
 * injector down, and each resume reports the screen to Firebase Analytics.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Key;

import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;
import roboguice.activity.event.OnActivityResultEvent;
import roboguice.activity.event.OnContentChangedEvent;
import roboguice.activity.event.OnNewIntentEvent;
import roboguice.activity.event.OnPauseEvent;
import roboguice.activity.event.OnRestartEvent;
import roboguice.activity.event.OnResumeEvent;
import roboguice.activity.event.OnSaveInstanceStateEvent;
import roboguice.activity.event.OnStopEvent;
import roboguice.context.event.OnConfigurationChangedEvent;
import roboguice.context.event.OnCreateEvent;
import roboguice.context.event.OnDestroyEvent;
import roboguice.context.event.OnStartEvent;
import roboguice.event.EventManager;
import roboguice.inject.RoboInjector;
import roboguice.util.RoboContext;

/**
 * Acts as a RoboContext by handing RoboGuice the scopedObjects map through getScopedObjectMap, so
 * the map lives as long as this activity instance.
 */
public class EventActivity extends ActivityBase implements RoboContext {

    /**
     * Keyed by Guice binding key; it starts empty and nothing in this class clears it.
     */
    public HashMap<Key<?>, Object> scopedObjects = new HashMap<Key<?>, Object>();
    public FirebaseAnalytics analytics;
    /**
     * Null until onCreate assigns it, and every event-firing callback dereferences it, so none of
     * them may run before onCreate.
     */
    public EventManager eventManager;

    @Override
    public Map<Key<?>, Object> getScopedObjectMap() {
        return scopedObjects;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        eventManager.fire(new OnActivityResultEvent(this, requestCode, resultCode, data));
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Captured before the superclass call so listeners receive the prior configuration
        // together with newConfig.
        final Configuration previousConfig = getResources().getConfiguration();
        super.onConfigurationChanged(newConfig);
        eventManager.fire(new OnConfigurationChangedEvent<>(this, previousConfig, newConfig));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The event manager and non-view members are injected before super.onCreate, so fields are
        // ready for anything the superclass triggers; views do not exist yet, so view injection
        // waits for onSupportContentChanged.
        final RoboInjector injector = RoboGuice.getInjector(this);
        eventManager = injector.getInstance(EventManager.class);
        injector.injectMembersWithoutViews(this);
        super.onCreate(savedInstanceState);
        // Fired after super.onCreate so listeners see the restored state; analytics is assigned
        // last, and onResume depends on it being set.
        eventManager.fire(new OnCreateEvent<>(this, savedInstanceState));
        analytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Both onCreateView overloads only delegate to the superclass and fire no event.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        // The nested finally blocks make the injector teardown and super.onDestroy run, in that
        // order, even if a listener throws; the listener's exception still propagates afterwards.
        try {
            eventManager.fire(new OnDestroyEvent<>(this));
        } finally {
            try {
                RoboGuice.destroyInjector(this);
            } finally {
                super.onDestroy();
            }
        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        eventManager.fire(new OnNewIntentEvent(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        eventManager.fire(new OnPauseEvent(this));
    }

    @Override
    public void onRestart() {
        super.onRestart();
        eventManager.fire(new OnRestartEvent(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        eventManager.fire(new OnResumeEvent(this));
        // Reports the screen under getLocalClassName; analytics is non-null here only because
        // onCreate assigned it.
        analytics.setCurrentScreen(this, getLocalClassName(), null);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        eventManager.fire(new OnSaveInstanceStateEvent(this, outState));
    }

    @Override
    public void onStart() {
        super.onStart();
        eventManager.fire(new OnStartEvent<>(this));
    }

    @Override
    public void onStop() {
        // Listeners are notified before the superclass stops the activity, and finally ensures
        // super.onStop runs even if a listener throws.
        try {
            eventManager.fire(new OnStopEvent(this));
        } finally {
            super.onStop();
        }
    }

    @Override
    public void onSupportContentChanged() {
        super.onSupportContentChanged();
        // View members are injected here rather than in onCreate because content views exist only
        // after the content is set; the event then fires with views already bound.
        RoboGuice.getInjector(this).injectViewMembers(this);
        eventManager.fire(new OnContentChangedEvent(this));
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }
}
