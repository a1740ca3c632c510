/*
 * Fetches and shows the fare table for the enquiry in the fragment arguments. onCreateView starts
 * the request through TrainClient and shows a progress bar. The reply arrives in fareListCallback,
 * which passes it to initdata. initdata flattens the nested "fare" JSON into a key list and a
 * matching list of value arrays using the recursive parseJson, fills the train labels from
 * "train", and binds TrainFareAdapter.
 */
package in.runningstatus.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import in.runningstatus.R;
import in.runningstatus.Web.FareCallback;
import in.runningstatus.Web.TrainClient;
import in.runningstatus.adapter.TrainFareAdapter;
import in.runningstatus.pojo.Enquiry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FareInfoFragment extends Fragment implements FareCallback {
    private TextView fr_quota, fr_type, fr_dist, fare_title;
    View rootView;
    LinearLayout fareLayout;
    private ListView fareList;
    /**
     * Value pieces for each fare key. The adapter pairs this list with fareKeys by position, and
     * initdata replaces both lists before each parse.
     */
    List<String[]> fareValues = new ArrayList<>();

    List<String> fareKeys;

    private void init(View rootView) {
        fr_dist = rootView.findViewById(R.id.txt_item_fare_distance);
        fr_quota = rootView.findViewById(R.id.txt_item_fare_quota);
        fr_type = rootView.findViewById(R.id.txt_item_fare_type);
        fare_title = rootView.findViewById(R.id.fare_title);
        fareLayout = rootView.findViewById(R.id.fareinfolayout);
    }

    public static FareInfoFragment newInstance(Bundle bundle) {
        FareInfoFragment fragment = new FareInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_fare, container, false);
        init(rootView);

        Enquiry enquiry = (Enquiry) getArguments().getSerializable("enquiry");

        assert enquiry != null;

        TrainClient.getInstance().fareEnquiry(getActivity(),enquiry,FareInfoFragment.this);
        rootView.findViewById(R.id.progress_traininfo).setVisibility(View.VISIBLE);

        return rootView;
    }

    /**
     * Walks the object recursively. It descends into each element of an array and into each nested
     * object, and records every other value under its own key. The iterator order of the keys
     * decides the order of the rows.
     */
    private void parseJson(JSONObject jsonObject) {

        if (jsonObject != null) {

            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {

                String keyValue = keys.next();

                try {

                    if (jsonObject.get(keyValue) instanceof JSONArray) {

                        JSONArray jsonArray = jsonObject.getJSONArray(keyValue);

                        int jsonArraySize = jsonArray.length();

                        for (int k = 0; k < jsonArraySize; k++) {

                            parseJson(jsonArray.getJSONObject(k));
                        }

                    } else if (jsonObject.get(keyValue) instanceof JSONObject) {

                        parseJson(jsonObject.getJSONObject(keyValue));

                    } else {
                        fareKeys.add(keyValue);
                        {
                            // A leaf value is stored split on the empty pattern, so it is kept as
                            // its individual characters.
                            fareValues.add(jsonObject.getString(keyValue).split(""));
                        }
                    }

                } catch (Throwable exception) {
                    try {
                        fareKeys.add(keyValue);
                        fareValues.add(jsonObject.getString(keyValue).substring(1, jsonObject.getString(keyValue).length() - 1).replace("[", "").replace("]", "").replaceAll("\\\"", "").split(","));
                    } catch (Exception ignored) {

                    }
                    exception.printStackTrace();

                }
            }
        }

    }

    private void initdata(JSONObject result) {
        // New lists for each reply, so a repeated callback does not append to the previous
        // results.
        fareKeys = new ArrayList<>();
        fareValues = new ArrayList<>();
        try {
            parseJson(result.getJSONObject("fare"));
            JSONObject info = result.getJSONObject("train");
            fr_type.setText(info.getString("traintype"));
            fr_quota.setText(info.getString("quota"));
            fr_dist.setText(info.getString("distance"));
            fare_title.setText(String.format("Fare from %s to %s", info.getString("sourcestation"), info.getString("destinationstation")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The progress bar is hidden even when the JSON parse above failed part way.
        rootView.findViewById(R.id.progress_traininfo).setVisibility(View.GONE);

        fareList = rootView.findViewById(R.id.listview_tr_fare);
        // The adapter is bound only when at least one fare key was found, but the layout is shown
        // either way.
        if ((fareKeys.size() != 0 && !fareKeys.isEmpty())) {
            TrainFareAdapter adapter = new TrainFareAdapter(getActivity().getApplicationContext(), fareKeys, fareValues);
            fareList.setAdapter(adapter);
        }
        fareLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void fareListCallback(JSONObject jsonObject) {

        initdata(jsonObject);
    }

    @Override
    public void sockTimeOut() {

    }
}
