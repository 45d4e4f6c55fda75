/*
 * Keeps the ViewPager and tab styling in step with TabLayout selection, and refreshes a page's
 * content when its tab is chosen. Selecting a tab moves the pager to the same index, bolds that
 * tab's label and looks up the page fragment by tag; unselecting returns the label to normal
 * weight.
 */
package app.activity;

import android.graphics.Typeface;
import android.widget.TextView;

import app.fragment.DownloadFragment;
import app.fragment.StatusFragment;

import com.google.android.material.tabs.TabLayout;
import com.rennolia.deletedmessages.R;
import com.rennolia.deletedmessages.activity.MainActivity;

public class MainTabListener implements TabLayout.OnTabSelectedListener {

    public final MainActivity mainActivity;

    public MainTabListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Each tab must carry a custom view containing R.id.tab_text, otherwise getCustomView or
        // the lookup returns null here.
        final TextView textView = tab.getCustomView().findViewById(R.id.tab_text);

        textView.setTypeface(null, Typeface.NORMAL);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position getPosition() selects the same page index in viewPager.
        mainActivity.viewPager.setCurrentItem(tab.getPosition());
        final TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
        textView.setTypeface(null, Typeface.BOLD);
        // The tag follows FragmentPagerAdapter's naming, android:switcher:<pager id>:<position>,
        // so position 3 becomes android:switcher:<id>:3; a page the adapter has not created yet
        // gives null, and neither branch runs.
        if (mainActivity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + mainActivity.viewPager.getId() + ":" + tab.getPosition()) instanceof DownloadFragment) {
            DownloadFragment fragment = (DownloadFragment) mainActivity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + mainActivity.viewPager.getId() + ":" + tab.getPosition());
            if (fragment != null) {
                fragment.refreshFiles();
            }
        } else if(mainActivity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + mainActivity.viewPager.getId() + ":" + tab.getPosition()) instanceof StatusFragment) {
           StatusFragment fragment = (StatusFragment)mainActivity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + mainActivity.viewPager.getId() + ":" + tab.getPosition());
           if (fragment != null) {
               fragment.loadStatuses();
            }
        }
    }
}
