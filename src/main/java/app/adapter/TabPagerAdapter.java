/*
 * Supplies the main pager's pages: the count and titles come from the mediaValues list, while
 * getItem fixes the fragment for each index.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragment.ConversationsFragment;
import app.fragment.DownloadFragment;
import app.fragment.StatusFragment;

import java.util.ArrayList;

import status.model.MediaValue;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<MediaValue> mediaValues;

    public TabPagerAdapter(FragmentManager fm, ArrayList<MediaValue> mediaValues) {
        super(fm);
        this.mediaValues = mediaValues;
    }

    @Override
    public int getCount() {
       // The count follows the list size, not the four cases in getItem, and every position from 3
       // up gets a DownloadFragment.
       return mediaValues.size();
    }

    //Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        return mediaValues.get(position).value;
    }

    // Page order follows MainActivity's list: the two chat tabs, then Status and Download.
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            // The two chat pages differ only in the string passed to
            // ConversationsFragment.newInstance.
            case 0: return ConversationsFragment.newInstance("whatsapp");
            case 1: return ConversationsFragment.newInstance("instagram");
            case 2: return new StatusFragment();
            default: return new DownloadFragment();
        }
    }
}
