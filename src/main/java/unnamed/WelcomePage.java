package unnamed;

import java.io.Serializable;

/**
 * One page of the welcome pager: its resource ids.
 */
public interface WelcomePage extends Serializable {

    int bgColorRes();

    int screenDrawableRes();

    int titleStringRes();

    int subtitleStringRes();
}
