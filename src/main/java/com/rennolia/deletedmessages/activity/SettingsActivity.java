/*
 * Shows the settings screen through a SettingsFragment whose delete-all preference opens a
 * confirmation dialog. On confirm, clearAllMessages empties every table of AppDatabase, returns
 * result 666 to the caller and closes the screen. The toolbar's up arrow behaves like back.
 */
package com.rennolia.deletedmessages.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.activity.BillingActivity;
import app.fragment.SettingsFragment;

import com.rennolia.deletedmessages.R;
import com.rennolia.deletedmessages.persistence.AppDatabase;

public class SettingsActivity extends BillingActivity {
    /**
     * Static and takes the activity so the dialog's click listener can call it. MainActivity
     * checks only the result code 666, not the extra.
     */
    public static void clearAllMessages(SettingsActivity activity) {
        AppDatabase.getInstance(activity).clearAllTables();
        Intent intent = new Intent();
        intent.putExtra("tag_messages_cleared", true);
        activity.setResult(666, intent);
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Settings");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        SettingsFragment fragment = new SettingsFragment();
        // The listener is attached before the fragment is committed below. The negative button has
        // no listener, so Cancel only dismisses; the dialog is cancelable, so tapping outside
        // dismisses it too.
        fragment.deleteAllListener = new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setCancelable(true);
                builder.setTitle(getString(R.string.settings_fragment_delete_all_confirm_title));
                builder.setMessage(getString(R.string.settings_fragment_delete_all_confirm_text));
                builder.setNegativeButton(getString(R.string.cancel), null);
                builder.setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        clearAllMessages(SettingsActivity.this);
                    }
                });
                builder.show();
                return true;
            }
        };


        getFragmentManager().beginTransaction()
                .replace(R.id.contents, fragment)
                .commit();
    }

    /**
     * Leaves through onBackPressed without setting a result. MainActivity then receives no result
     * 666 and leaves its lists alone.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
