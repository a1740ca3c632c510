/*
 * Shows a privacy policy that is bundled as an app asset inside a dialog fragment, and records
 * when the user accepts it. Ticking the checkbox stores the accepted marker under StartActivity's
 * privacy-policy key in the default shared preferences and then closes the dialog. Unticking
 * stores nothing. Links tapped inside the page load in the same WebView.
 */
package in.runningstatus.runningstatus;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import in.runningstatus.R;

public class CustomSlide extends DialogFragment {
    WebView policyWebView;
    private CheckBox checkBox;

    public static CustomSlide newInstance() {
        return new CustomSlide();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_custom_slide, container, false);
        checkBox = v.findViewById(R.id.checkBox);
        // Declared final so the checkbox listener can capture it. It comes from the application
        // context rather than the activity.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        policyWebView = v.findViewById(R.id.webview_policy);
        policyWebView.loadUrl("file:///android_asset/privacy.html");
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(StartActivity.PRIVACY_POLICY, StartActivity.ACCEPTED);
                    // apply() writes in the background and returns at once, so dismiss() runs
                    // without waiting for the write to finish.
                    editor.apply();
                    dismiss();
                }
            }
        });
        policyWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps the navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });


        return v;
    }
}
