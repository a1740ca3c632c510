/*
 * Shows seat availability for the train and enquiry passed in the fragment arguments. When the
 * view is created, the enquiry date moves forward to the train's next running day, then a cache
 * lookup runs. If the cache has rows they appear first, and a live check through TrainClient is
 * always requested afterwards. The live result reaches trainAvCheckCallback, which rewrites the
 * labels and the "isTwoAv" argument before rendering through data(); errors arrive in trainError.
 * The arguments carry "enquiry", "train", "AvCheck" and "isTwoAv".
 */
package in.runningstatus.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import in.runningstatus.R;
import in.runningstatus.Web.AvailabilityCallback;
import in.runningstatus.Web.Map.TrainVoMapper;
import in.runningstatus.Web.TrainClient;
import in.runningstatus.adapter.StationsHelper;
import in.runningstatus.adapter.TrainAvailabilityAdapter;
import in.runningstatus.pojo.AvTrain;
import in.runningstatus.pojo.Enquiry;
import in.runningstatus.pojo.TrainAv;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvInfoFragment extends Fragment implements AvailabilityCallback {
    private TextView av_src, av_dest, av_quota, class1, class2, txt_trav_avname;

    ListView trainAvList;

    ProgressBar progressBar;

    Enquiry enquiry;
    AvTrain train;

    StationsHelper stationsHelper;
    Button refreshButton;
    /**
     * Column headings for the availability list. The cache path sets both to the same class code,
     * so the second column is hidden. The live path sets them separately.
     */
    String class1Code = "",class2Code="";
    View rootView;
    LinearLayout layoutContainer;

    /**
     * Gives a directly constructed fragment a non-null argument bundle. newInstance replaces it
     * with the caller's bundle.
     */
    public AvInfoFragment() {

        Bundle args = new Bundle();
        setArguments(args);
    }

    private void init(View rootView) {
        av_dest = rootView.findViewById(R.id.txt_avchk_dest);
        av_quota = rootView.findViewById(R.id.txt_avchk_quota);
        av_src = rootView.findViewById(R.id.txt_avchk_src);
        class1 = rootView.findViewById(R.id.txt_trav_class1);
        class2 = rootView.findViewById(R.id.txt_trav_class2);
        txt_trav_avname = rootView.findViewById(R.id.txt_trav_avname);
        trainAvList = rootView.findViewById(R.id.list_trainav);
        progressBar = rootView.findViewById(R.id.progress_trainavf);
        refreshButton = rootView.findViewById(R.id.btn_refresh);
        layoutContainer = rootView.findViewById(R.id.linearLayout_travf);
    }

    public static AvInfoFragment newInstance(Bundle bundle) {
        AvInfoFragment fragment = new AvInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Rebinds the refresh button on every call. An empty list leaves the current list and labels
     * untouched. The second class column is hidden when both codes are equal, and shown otherwise.
     */
    public void data(ArrayList<TrainAv> tr_av) {
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getAV();
            }
        });
        if (tr_av.size() != 0) {

            // "AvCheck" picks the heading: false gives "Availability", true gives "Availability
            // (Live)".
            if (!getArguments().getBoolean("AvCheck")) {
                txt_trav_avname.setText("Availability");
            } else {
                txt_trav_avname.setText("Availability (Live)");
            }
            class1.setText(class1Code);
            class2.setText(class2Code);
            class2.setVisibility(class1Code.equals(class2Code) ? View.GONE : View.VISIBLE);
            // The "isTwoAv" flag is read from the arguments on each call, so the value
            // trainAvCheckCallback stores there reaches the adapter.
            trainAvList.setAdapter(new TrainAvailabilityAdapter(getActivity().getApplicationContext(), tr_av, getArguments().getBoolean("isTwoAv")));
        }

    }

    /**
     * Shows the progress bar and starts the live check. The result returns through
     * trainAvCheckCallback or trainError, and both hide the bar again.
     */
    public void getAV() {
        progressBar.setVisibility(View.VISIBLE);
        TrainClient.getInstance().trainavCheck(getActivity(),enquiry,AvInfoFragment.this,train);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_av_info, container, false);
        init(rootView);
        DateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        enquiry = (Enquiry) getArguments().getSerializable("enquiry");
        train = getArguments().getParcelable("train");
        assert enquiry != null;
        stationsHelper = new StationsHelper(getActivity());
        try {
            stationsHelper.open();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        Date start_Date = null;
        try {
            // Strips one leading and one trailing double quote before parsing. If parsing fails,
            // cal keeps the current time and the day search below starts from today.
            start_Date = format.parse(enquiry.getDate_().replaceAll("^\"|\"$", ""));
            cal.setTime(start_Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int c_day = cal.get(Calendar.DAY_OF_WEEK);

        // Moves forward one day at a time until trainrun accepts the weekday, and stores each new
        // date in the enquiry. For example, a Monday date for a train that runs only on Wednesday
        // rejects Tuesday and stops on Wednesday, so the enquiry asks about that Wednesday.
        if (!trainrun(train,c_day)) {
            do {
                cal.add(Calendar.DAY_OF_MONTH, 1);
            c_day = cal.get(Calendar.DAY_OF_WEEK);
            enquiry.setDate_(format.format(cal.getTime()));
            } while (!trainrun(train,c_day));
        }

        // A holder object lets the anonymous callback assign the array while the captured local
        // reference stays final.
        class Check {
            JSONArray tr_prev_av;
        }
        final Check check = new Check();
        TrainClient.getInstance().avCacheCheck(getActivity(),enquiry,new avCallback(){
            @Override
            public void JsonObject(JSONObject jo) throws ParseException, JSONException {
                // The cache reply marks "no cached data" with the text "null", so the check
                // compares strings, not JSON null.
                if (!jo.getString("avcached").equals("null")) {
                    progressBar.setVisibility(View.GONE);
                    check.tr_prev_av = jo.getJSONArray("avcached");
                    {
                        ArrayList<TrainAv> trainavs = new ArrayList<>();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        SimpleDateFormat newformat = new SimpleDateFormat("dd-MMM");
                        for (int jj = 0; jj < check.tr_prev_av.length(); jj++) {
                            TrainAv trainAv = new TrainAv();

                            JSONObject jo2;

                            jo2 = (JSONObject) check.tr_prev_av.get(jj);
                            trainAv.class1 = jo2.getString("availability");
                            trainAv.status1 = jo2.getString("status");
                            Date parsed_date = simpleDateFormat.parse(jo2.getString("date"));
                            // Both codes come from the same "class" field, and each row overwrites
                            // them. The last row's class wins, and data() hides the second column
                            // because the codes are equal.
                            class1Code = jo2
                                    .getString("class");
                            class2Code = jo2
                                    .getString("class");
                            // Converts each row's year-month-day date into the shorter day-month
                            // form shown in the list.
                            trainAv.date = newformat.format(parsed_date);
                            trainavs.add(trainAv);
                        }

                        data(trainavs);
                        layoutContainer.setVisibility(View.VISIBLE);


                    }
                }
                // Runs whether or not the cache had rows, so cached availability is shown only
                // until the live result replaces it.
                getAV();
            }
        },train);
        // These labels come from the enquiry until trainAvCheckCallback overwrites them with the
        // live train info.
        av_dest.setText(enquiry.getTo_stn_name());
        av_src.setText(enquiry.getFrom_stn_name());
        av_quota.setText(enquiry.getQuota());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the helper opened in onCreateView, so each open is paired with this close.
        stationsHelper.close();
    }

    @Override
    public void trainAVCal(ArrayList<TrainAv> trainAvs) {

    }

    @Override
    public void trainAvCheckCallback(TrainVoMapper.TrainAvCheck tavcheck) {

        class1Code = tavcheck.getTrainInfo().getClass1();
        class2Code = tavcheck.getTrainInfo().getClass2();
        av_dest.setText(tavcheck.getTrainInfo().getToName());
        av_src.setText(tavcheck.getTrainInfo().getFromName());
        av_quota.setText(tavcheck.getTrainInfo().getQuota());

        // Stored before data() runs, because data() reads this flag from the arguments when it
        // builds the adapter.
        getArguments().putBoolean("isTwoAv", tavcheck.isTwoAv());
        data(tavcheck.getTrainAvs());
        progressBar.setVisibility(View.GONE);
        txt_trav_avname.setText("Availability (Live)");
    }

    @Override
    public void trainError(String errorMessage) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void sockTimeOut() {

    }

    public interface avCallback {
        void JsonObject(JSONObject trainav) throws ParseException, JSONException;
    }

    /**
     * Maps a Calendar weekday constant to the train's matching per-day flag and accepts only the
     * exact string "1". For example, Calendar.FRIDAY with fri equal to "1" returns true. Any other
     * flag value, or a value that is not a weekday constant, returns false.
     */
    public boolean trainrun(AvTrain train1, int c_day){
        switch (c_day) {
            case Calendar.MONDAY:
                if (train1.mon.equals("1"))
                    return true;
                break;

            case Calendar.TUESDAY:
                if (train1.tue.equals("1"))
                    return true;
                break;

            case Calendar.WEDNESDAY:
                if (train1.wed.equals("1"))
                    return true;
                break;

            case Calendar.THURSDAY:
                if (train1.thu.equals("1"))
                    return true;
                break;

            case Calendar.FRIDAY:
                if (train1.fri.equals("1"))
                    return true;
                break;

            case Calendar.SATURDAY:
                if (train1.sat.equals("1"))
                    return true;
                break;

            case Calendar.SUNDAY:
                if (train1.sun.equals("1"))
                    return true;
                break;
        }
        return false;
    }
}
