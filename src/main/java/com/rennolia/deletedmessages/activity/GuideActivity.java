/*
 * Activity that supplies a new GuideFragment through createFragment and is opened with the intent
 * built by createIntent. Once created, it calls hideLoading.
 */
package com.rennolia.deletedmessages.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.activity.BaseFragmentActivity;
import app.fragment.GuideFragment;

public class GuideActivity extends BaseFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new GuideFragment();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, GuideActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntent().getExtras();

        hideLoading();
    }
}
