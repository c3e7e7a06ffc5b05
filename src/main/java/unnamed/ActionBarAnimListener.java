package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.app.AppCompatDelegateImpl;

/**
 * Animation listener that writes to its delegate's fields.
 */
public class ActionBarAnimListener extends r7
{

	public final AppCompatDelegateImpl delegate;

	public ActionBarAnimListener(AppCompatDelegateImpl delegate)
	{
		super();
		this.delegate = delegate;
	}

	// Animation end: restore full alpha and drop the running animator
	@Override
	public void b(View view)
	{
		delegate.u.setAlpha(1.0F);
		delegate.x.a((q7) null);
		delegate.x = null;
	}

	// Animation start: show the view and request insets on its parent
	@Override
	public void c(View view)
	{
		delegate.u.setVisibility(View.VISIBLE);
		delegate.u.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		if ((delegate.u.getParent() instanceof View)) {
			k7.C((View)delegate.u.getParent());
		}
	}
}
