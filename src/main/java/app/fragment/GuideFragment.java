/*
 * Builds a guide screen with three actions wired in onCreateView. A toolbar back button finishes
 * the host activity, one button opens this app's details page in system settings, and another
 * opens an external web page through ACTION_VIEW. Only the two text buttons are kept as fields.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.rennolia.deletedmessages.R;

public class GuideFragment extends Fragment {

    public Button settingsButton;
    public Button outerLinkButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_guide, container, false);

        ImageButton backButton = view.findViewById(R.id.toolbar_menu_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host is finished only when getActivity() returns non-null.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        settingsButton = view.findViewById(R.id.fragment_guide_settings_button);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package-scheme URI with this app's package name points
                // ACTION_APPLICATION_DETAILS_SETTINGS at this app; getContext() is assumed
                // non-null while the view can be clicked.
                Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);

            }
        });

        outerLinkButton = view.findViewById(R.id.fragment_guide_outer_link);
        outerLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startActivity is called directly, so the link is opened by whatever app handles
                // ACTION_VIEW for web addresses.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dontkillmyapp.com/"));
                startActivity(intent);
            }
        });

        return view;
    }
}
