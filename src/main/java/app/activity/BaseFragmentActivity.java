/*
 * Hosts one fragment in R.id.fragment_container, on top of the billing and banner behaviour it
 * inherits. onCreate reuses a fragment the manager already holds and calls createFragment only
 * when there is none; hideLoading needs onCreate to have bound loadingPanel first.
 */
package app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennolia.deletedmessages.R;

public abstract class BaseFragmentActivity extends BillingActivity {
    public RelativeLayout loadingPanel;

    public abstract Fragment createFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        loadingPanel = findViewById(R.id.loadingPanel);
        // A non-null result means the manager restored a fragment into the container, and adding
        // another would stack a second one.
        if (fragment == null) {
            fragment = createFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragment);
            fragmentTransaction.commit();
        }
    }

    public void hideLoading() {
        loadingPanel.setVisibility(View.GONE);
    }
}
