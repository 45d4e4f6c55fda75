/*
 * Preference screen for the notification listener service and the app's store links. onCreate
 * loads the preference XML, looks up entries by key and attaches click handlers: one opens the
 * store listing, one shares a store link as plain text, one opens a developer page, and the status
 * entry starts or stops NotificationListener. serviceRunning caches the result of a scan of
 * running services, and updateServiceStatus shows it as the status summary.
 */
package app.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennolia.deletedmessages.NotificationListener;
import com.rennolia.deletedmessages.R;

import java.io.File;

public class SettingsFragment extends PreferenceFragment {

    public int requestcode=198;
    public Preference deleteAllPreference;
    public Context appContext;
    public boolean serviceRunning = false;
    public Preference serviceStatusPreference;
    public Preference.OnPreferenceClickListener deleteAllListener;
    public Preference rateUsPreference;
    public Preference shareAppPreference;
    public Preference moreAppsPreference;
    public SettingsFragment() {}

    /**
     * Reports whether NotificationListener is among the running services by comparing class names.
     * It returns false when the fragment is detached, has no context or gets no ActivityManager.
     */
    public final boolean isNotificationServiceRunning() {
        if (appContext == null || !this.isAdded())
            return false;

        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);

        if (manager == null)
            return false;

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
            if (NotificationListener.class.getName().equals(service.service.getClassName()))
                return true;

        return false;
    }

    /**
     * The summary follows the cached serviceRunning flag; it does not query the system itself.
     */
    public final void updateServiceStatus() {
        if (serviceStatusPreference == null)
            return;

        if (serviceRunning)
            serviceStatusPreference.setSummary(R.string.settings_fragment_text_status_running);
        else
            serviceStatusPreference.setSummary(R.string.settings_fragment_text_status_stopped);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored as the application context when one is available; the service start and stop use
        // it.
        appContext = getContext();
        if (appContext != null)
            appContext = appContext.getApplicationContext();

        // The preference XML must be loaded before findPreference can return any of the keyed
        // entries below.
        addPreferencesFromResource(R.xml.preference);
        rateUsPreference = findPreference("rateus");
        shareAppPreference = findPreference("sharethisapp");
        moreAppsPreference = findPreference("moreapp");
        SharedPreferences prefs = getActivity().getSharedPreferences(
                getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        String folderName = getResources().getString(R.string.foldername);
        String path = "";
        // A stored "path" value replaces the default folder under external storage; "DEFAULT"
        // stands for no stored value.
        if (prefs.getString("path", "DEFAULT").equals("DEFAULT"))
            path = Environment.getExternalStorageDirectory() + File.separator + folderName
                    + File.separator;
        else
            path = prefs.getString("path", "DEFAULT");
        rateUsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri url;
                try {
                    // The market: scheme needs an app that handles it. Without one, startActivity
                    // throws ActivityNotFoundException, and the https store page is opened
                    // instead.
                    url = Uri.parse("market://details?id="+getActivity().getPackageName());
                    intent.setData(url);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    url = Uri.parse("https://play.google.com/store/apps/details?id="+getActivity().getPackageName());
                    intent.setData(url);
                    startActivity(intent);
                }
                return true;
            }
        });
        shareAppPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The shared text carries a store link built from this app's package name.
                String shareBody = "Hey my friend check out this app" + "\n " + "https://play.google.com/store/apps/details?id=" +
                        getActivity().getPackageName()+" "+"\n";

                Activity activity = getActivity();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Started from the activity so the system can show its chooser of apps that accept
                // plain text.
                activity.startActivity(sharingIntent);
                return true;
            }
        });
        moreAppsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri url;
                try {
                    url = Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
                    intent.setData(url);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    // If no app handles the link, the exception is only logged, and the click
                    // still counts as handled.
                    anfe.printStackTrace();
                }
                return true;
            }
        });
        deleteAllPreference = findPreference("deleteall");
        serviceStatusPreference = findPreference("serviceStatus");

        serviceStatusPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SettingsFragment fragment = SettingsFragment.this;
                // Works from the live state: it starts the service when it is not running and
                // stops it when it is, then queries again so the summary shows the outcome.
                boolean becomesStarted = !fragment.isNotificationServiceRunning();

                Intent serviceIntent = new Intent(fragment.appContext, NotificationListener.class);
                if (becomesStarted)
                    fragment.appContext.startService(serviceIntent);
                else
                    fragment.appContext.stopService(serviceIntent);

                fragment.serviceRunning = fragment.isNotificationServiceRunning();
                fragment.updateServiceStatus();

                return true;
            }
        });
        updateServiceStatus();

        deleteAllPreference.setOnPreferenceClickListener(deleteAllListener);

        // Takes the service state once the preferences exist, so the summary matches the service
        // when the screen is created.
        serviceRunning = isNotificationServiceRunning();
        updateServiceStatus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }
}
