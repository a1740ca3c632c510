package in.runningstatus.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Ad slot fragment: its view is a banner that loads an ad as soon as it is made.
 */
public class AdsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AdView adView = new AdView(getActivity());
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
