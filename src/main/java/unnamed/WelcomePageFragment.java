/*
 * Fragment that shows one welcome page. newInstance stores a serializable WelcomePage and its
 * position in the arguments, and onCreateView reads them back to set the title, subtitle, screen
 * image and background color, then tags the container with the position.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class WelcomePageFragment extends Fragment
{
    /**
     * Use this factory rather than the constructor, because onCreateView reads "Page" and
     * "Position" from the arguments without checking them.
     */
    public static WelcomePageFragment newInstance(WelcomePage page, int position) {

        Bundle args = new Bundle();
        args.putSerializable("Page", page);
        args.putInt("Position", position);

        WelcomePageFragment fragment = new WelcomePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout view = (LinearLayout) inflater.inflate(LayoutRes.welcome_page_frag, container, false);
        WelcomePage page = (WelcomePage) getArguments().getSerializable("Page");

        TextView title = (TextView) view.findViewById(IdRes.welcome_frag_title);
        title.setText(page.titleStringRes());

        TextView subTitle = (TextView) view.findViewById(IdRes.welcome_frag_subtitle);
        subTitle.setText(page.subtitleStringRes());

        ImageView screenImage = (ImageView) view.findViewById(IdRes.welcome_frag_screen_image);
        screenImage.setImageResource(page.screenDrawableRes());

        // The resolved color is applied to both the button layout and the page container so that
        // they match.
        int bgColor = getResources().getColor(page.bgColorRes());
        ((LinearLayout) view.findViewById(IdRes.welcome_frag_layout_button)).setBackgroundColor(bgColor);

        LinearLayout pageContainer = (LinearLayout) view.findViewById(IdRes.welcome_frag_container);
        pageContainer.setBackgroundColor(bgColor);
        // The container's tag is the page position as an Integer boxed from the arguments.
        pageContainer.setTag(getArguments().getInt("Position"));

        return view;
    }
}
