/*
 * Recycler row whose layout holds an AdView with id ad_view. setAdView finds that view and starts
 * loading a banner with a default request each time it is called, so every call issues a new load.
 */
package in.runningstatus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import in.runningstatus.R;

/**
 * Row holding a banner ad in the trains list.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {

    public AdViewHolder(View itemView) {
        super(itemView);
    }

    public void setAdView() {
        AdView adView = itemView.findViewById(R.id.ad_view);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
