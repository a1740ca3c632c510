/*
 * Shows three swipeable pages inside a nested scroll view: running status, trains between stations
 * and PNR. onCreateView inflates the layout, builds the adapter through setupViewPager, ties the
 * tab strip to the pager and opens the page last stored by setView. The child fragments are
 * created once, from the "extra" and "pnr" argument strings, and the same instances are reused if
 * the view is rebuilt. Selecting a page tells the host activity to clear its menu. setPager and
 * update touch the pager and the running fragment, so they need onCreateView to have run first.
 */
package in.runningstatus.Fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.runningstatus.MainActivityNew;
import in.runningstatus.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class MainFragment extends Fragment {

    NestedScrollView nestedScrollView;
    TrEnqRunningFragment runningFragment;
    TrEnqPnrFragment pnrFragment;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private TrEnqBetStaionFragment trEnqBetStaionFragment;
    int pageIndex = 0;

    /**
     * An empty Bundle is set here so that getArguments() in setupViewPager is not null when the
     * fragment is built without newInstance.
     */
    public MainFragment() {
        setArguments(new Bundle());
    }

    /**
     * Returns a new fragment holding the given arguments.
     */
    public static MainFragment newInstance(Bundle arguments) {
        MainFragment fragment = new MainFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    private void setupViewPager() {
        pagerAdapter = new PagerAdapter(getChildFragmentManager());

        // One null check covers all three children, because they are always created together. When
        // the view is recreated, the existing instances go into a fresh adapter instead of being
        // rebuilt.
        if (trEnqBetStaionFragment == null) {
            trEnqBetStaionFragment = TrEnqBetStaionFragment.newInstance();
            runningFragment = TrEnqRunningFragment.newInstance(getArguments().getString("extra", ""));
            pnrFragment = TrEnqPnrFragment.newInstance(getArguments().getString("pnr", ""));
        }

        // The order of these calls fixes the page positions: 0 is Status, 1 is Trains and 2 is
        // PNR. searchquery reads index 1, and setView and setPager take these same positions.
        pagerAdapter.addFragment(runningFragment, "Status");
        pagerAdapter.addFragment(trEnqBetStaionFragment, "Trains");
        pagerAdapter.addFragment(pnrFragment, "PNR");

        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_rail_enquiry, container, false);
        nestedScrollView = view.findViewById(R.id.nest_scrollview);
        nestedScrollView.setFillViewport(true);
        viewPager = view.findViewById(R.id.viewpager112);
        if (viewPager != null) {
            setupViewPager();

        }

        tabLayout = view.findViewById(R.id.tabs1111);
        tabLayout.setupWithViewPager(viewPager);

        // onPageSelected casts the host to MainActivityNew, so this fragment must be hosted by
        // that activity.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                ((MainActivityNew) getActivity()).setMenuNone();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Adds a listener so that tapping a tab moves the pager to that page, on top of the link
        // made by setupWithViewPager.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // pageIndex starts at 0, so the Status page opens unless setView chose another page before
        // the view was created.
        viewPager.setCurrentItem(pageIndex);
        return view;
    }

    public void searchquery(String query) {

        // the "Trains" page is the second one added to the adapter
        trEnqBetStaionFragment = (TrEnqBetStaionFragment) pagerAdapter.getItem(1);

    }

    public void setPager(int pos) {
        viewPager.setCurrentItem(pos);
    }


    /**
     * Only stores the index. It takes effect at the next onCreateView; to move an existing pager,
     * use setPager.
     */
    public void setView(int num) {
        pageIndex = num;

    }

    public void update(@Nullable String extra) {
        runningFragment.settrain(extra);

    }

    /**
     * Keeps fragments and titles in two parallel lists that share each index. Every addFragment
     * call must come before the adapter is attached, since getCount reads the list size.
     */
    static public class PagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();


        public PagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }
}
