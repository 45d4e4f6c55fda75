// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c.d.b.b.a.e_2;

/** The banner view. A load is only counted: no banner content is fetched or shown. */
public class AdView extends View {
    /** How many loads were asked of this view. */
    public int loadCount;
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Takes the height of the size it was given; without one, what the layout says. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (adSize != null) {
            int height = Math.round(adSize.height * getResources().getDisplayMetrics().density);
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
        }
    }

    public void setAdUnitId(String adUnitId) {
        // Replaces freely; the real AdView throws on a second set.
        this.adUnitId = adUnitId;
    }

    /** Loads a banner for the request. */
    public void a(e_2 request) {
        // Unchecked here; the real AdView throws if size or unit ID is unset.
        loadCount++;
    }

    /** Pauses the banner; nothing runs between loads, so there is nothing to stop. */
    public void b() {
    }

    /** Resumes the banner; see b(). */
    public void c() {
    }
}
