/*
 * Shows one train from an enquiry in three tabs, Info, Fare and Availability, inside a single
 * fragment container. `onCreate` reads the train and the enquiry from the intent and sets the
 * enquiry's station codes from the train. It then builds the three fragments once, from one shared
 * bundle, and shows the Info tab first. Selecting a tab puts that tab's fragment into the
 * container, and a banner ad is loaded below.
 */
package in.runningstatus.runningstatus;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import in.runningstatus.Fragments.AvInfoFragment;
import in.runningstatus.Fragments.FareInfoFragment;
import in.runningstatus.Fragments.TrainInfoFragment;
import in.runningstatus.R;
import in.runningstatus.pojo.AvTrain;
import in.runningstatus.pojo.Enquiry;

public class TrainFareAvailabilityActivity extends in.runningstatus.utils.BaseActivity {

    public Enquiry enquiry;
    public AvTrain train;
    TabLayout tabLayout;
    AvInfoFragment avFragment;
    FareInfoFragment fareFragment;
    TrainInfoFragment trainFragment;
    /**
     * Tab selections are the only event handled; unselecting or reselecting a tab changes nothing.
     */
    private void bindWidgetsWithAnEvent() {

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Maps tab indices 0, 1 and 2 to the Info, Fare and Availability fragments; any other index
     * returns without changing the container.
     */
    private void setCurrentTabFragment(int tab) {
        Fragment f = null;
        switch (tab) {
            case 0:
                f = trainFragment;
                break;
            case 1:
                f = fareFragment;
                break;
            case 2:
                f = avFragment;
                break;
            default:
                return;
        }
        replaceFragment(f);
    }

    /**
     * All three fragments get the same bundle with the enquiry and the train. The first tab is
     * added as selected before the listener is attached, so that selection fires nothing.
     * `setCurrentTabFragment(0)` therefore shows the Info fragment directly, and the listener is
     * attached last.
     */
    private void setupTabLayout()
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("enquiry", enquiry);
        bundle.putSerializable("train", train);
        fareFragment = FareInfoFragment.newInstance(bundle);
        avFragment = AvInfoFragment.newInstance(bundle);
        trainFragment = TrainInfoFragment.newInstance(bundle);
        tabLayout.addTab(tabLayout.newTab().setText("Info"), true);
        tabLayout.addTab(tabLayout.newTab().setText("Fare"));
        tabLayout.addTab(tabLayout.newTab().setText("Availability"));
        setCurrentTabFragment(0);
        bindWidgetsWithAnEvent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tablayout);
        tabLayout = findViewById(R.id.tabs_dialog);
        train = getIntent().getExtras().getParcelable("train");
        enquiry = (Enquiry) getIntent().getExtras().getSerializable("enquiry");
        assert enquiry != null;
        // Replaces the enquiry's from and to codes with the stations this train actually uses,
        // before the fragments receive the enquiry.
        enquiry.setFcode(train.fromCode);
        enquiry.setTcode(train.toCode);
        setupTabLayout();

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(train.namePretty);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        AdView mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mAdView.loadAd(adRequest);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each tab switch swaps the container's fragment for one of the three instances made in
     * `setupTabLayout`, so those same instances are reused on every switch.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container123, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

}
