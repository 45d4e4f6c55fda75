package app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import b.n.d.b0;
import b.n.d.k0;
import b.n.d.m;

import com.rennolia.deletedmessages.R;

/**
 * Hosts a single fragment supplied by createFragment in R.id.fragment_container.
 */
public abstract class BaseFragmentActivity extends BillingActivity {
    public RelativeLayout loadingPanel;

    public abstract m createFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the container lookup and findViewById below.
        setContentView(R.layout.activity_fragment);
        b0 fragmentManager = w();
        m m = fragmentManager.H(R.id.fragment_container);
        loadingPanel = findViewById(R.id.loadingPanel);
        // A fragment already in the container, for example after recreation, is kept.
        // createFragment runs only when there is none, so no duplicate is added.
        if (m == null) {
            m = createFragment();
            k0 fragmentTransaction = new b.n.d.a_2(fragmentManager);
            fragmentTransaction.e(R.id.fragment_container, m, null, 1);
            fragmentTransaction.c();
        }
    }

    /**
     * loadingPanel is only set in onCreate, so this must not be called earlier.
     */
    public void hideLoading() {
        loadingPanel.setVisibility(View.GONE);
    }
}
