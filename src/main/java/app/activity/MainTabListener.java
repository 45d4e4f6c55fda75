package app.activity;

import android.widget.TextView;

import app.fragment.DownloadFragment;
import app.fragment.StatusFragment;

import com.google.android.material.tabs.TabLayout;
import com.rennolia.deletedmessages.R;
import com.rennolia.deletedmessages.activity.MainActivity;

/**
 * Bolds the selected tab's label, resets deselected ones, and keeps the pager in step.
 */
public class MainTabListener implements TabLayout.d_2 {

    public final MainActivity mainActivity;

    public MainTabListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void a(TabLayout.g tab) {

    }

    @Override
    public void b(TabLayout.g tab) {
        // Typeface style 0 is NORMAL.
        final TextView textView = (TextView) tab.e.findViewById(R.id.tab_text);

        textView.setTypeface(null, 0);
    }

    @Override
    public void c(TabLayout.g tab) {
        // The tab position d selects the same page index in B.
        mainActivity.B.setCurrentItem(tab.d);
        final TextView textView = (TextView) tab.e.findViewById(R.id.tab_text);
        // Typeface style 1 is BOLD.
        textView.setTypeface(null, 1);
        if (TabLayout.g.class.getName().equals(DownloadFragment.class.getName())) {
            // This tag follows the pager adapter form "android:switcher:<pagerId>:<position>". For
            // example, pager id 7 at position 1 gives "android:switcher:7:1". The lookup yields
            // null while that page has no fragment.
            DownloadFragment fragment = (DownloadFragment) mainActivity.w().I("android:switcher:" + mainActivity.B.getId() + ":" + tab.d);
            if (fragment != null) {
                fragment.refreshFiles();
            }
        } else if(TabLayout.g.class.getName().equals(StatusFragment.class.getName())) {
           StatusFragment fragment = (StatusFragment)mainActivity.w().I("android:switcher:" + mainActivity.B.getId() + ":" + tab.d);
           if (fragment != null) {
               fragment.loadStatuses();
            }
        }
    }
}
