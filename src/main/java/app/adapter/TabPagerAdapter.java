package app.adapter;

import b.n.d.b0;
import b.n.d.g0;

import java.util.ArrayList;

import status.model.MediaValue;

/**
 * One page per MediaValue, with the page count and titles taken from the list.
 */
public class TabPagerAdapter extends g0 {
    public ArrayList<MediaValue> fragments;

    public TabPagerAdapter(b0 fm, ArrayList<MediaValue> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int c() {
       // The list is not copied, so changes to it change the page count.
       return fragments.size();
    }

    //Returns the page title for the top indicator
    @Override
    public CharSequence d(int position) {
        // position must be within 0 to size() - 1, or get throws.
        return fragments.get(position).value;
    }
}
