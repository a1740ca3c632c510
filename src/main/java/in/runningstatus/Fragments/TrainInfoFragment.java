/*
 * Shows static details of one train. onCreateView inflates the layout, binds the views through
 * init, shows the progress bar and asks TrainClient for data about the Parcelable stored under
 * "train" in the arguments. The callback copies the "info" object of the reply into a TrainInfo,
 * builds the class and running-day strings, and hands it to data, which fills the views; only then
 * is the info layout made visible. The view fields are shared between these steps, so init must
 * run before any callback reaches data.
 */
package in.runningstatus.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import in.runningstatus.R;
import in.runningstatus.Web.TrainClient;
import in.runningstatus.pojo.AvTrain;
import in.runningstatus.pojo.TrainInfo;
import in.runningstatus.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainInfoFragment extends Fragment {

    /**
     * Root of the inflated layout; set in onCreateView and read by init to find every other view.
     */
    View rootView;
    TextView trainNameText,racksText,speedText,classText,zoneText;
    AppCompatCheckedTextView pantryCheckBox,cateringCheckBox,eCateringCheckBox;
    ProgressBar progressBar;
    LinearLayout infoLayout;
    /**
     * Last parsed train details, replaced on each reply that parses without a JSONException.
     */
    TrainInfo trainInfo;
    public TrainInfoFragment()
    {

    }
    /**
     * Fills the bound views from trainInfo. The progress bar is hidden first in every case, but
     * nothing else changes when trainInfo or its racks string is null.
     */
    private void data(TrainInfo trainInfo)
    {
        progressBar.setVisibility(View.GONE);
        if(trainInfo!=null && trainInfo.getRacks()!=null)
        {
            trainNameText.setText(trainInfo.getTrno()+" - "+trainInfo.getNamepretty()+" ("+trainInfo.getNamehindi()+")");
            try {
                // The rakes are appended only while racksText is still empty, so a second call
                // does not repeat them. The racks string must be a JSON object with a "rakes"
                // array; for ["A","B"] the text becomes one leading symbol, then A followed by a
                // symbol, then B followed by a symbol, each symbol built from a code point passed
                // to Utils.
                if (!(racksText.getText().toString().length()>0) && trainInfo.getRacks().length()>0) {

                    JSONObject jsonObject = new JSONObject(trainInfo.getRacks());
                    JSONArray rakes = jsonObject.getJSONArray("rakes");
                    racksText.append(Utils.getEmijoByUnicode(0x1F682));
                    for (int i = 0; i < rakes.length(); i++) {
                        racksText.append(rakes.get(i) + Utils.getEmijoByUnicode(0x1F683));
                    }
                }
                // These setters share the try block, so a JSONException from the racks parse also
                // leaves speed, class and zone unset.
                speedText.setText(trainInfo.getSpeed() + " Kmph");
                classText.setText(trainInfo.getClsav());
                zoneText.setText(trainInfo.getZone());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            // Each flag counts as set only for the exact string "1"; any other value, such as "0"
            // or "true", leaves the box unchecked.
            if(trainInfo.getPantry().equals("1"))
                pantryCheckBox.setChecked(true);
            else
                pantryCheckBox.setChecked(false);

            if(trainInfo.getCatering().equals("1"))
                cateringCheckBox.setChecked(true);
            else
                cateringCheckBox.setChecked(false);

            if(trainInfo.getEcatering().equals("1"))
                eCateringCheckBox.setChecked(true);
            else
                eCateringCheckBox.setChecked(false);

        }
    }
    private void init()
    {
        trainNameText=rootView.findViewById(R.id.txt_trav_trainname);
        racksText=rootView.findViewById(R.id.txt_trav_trainracks);
        speedText=rootView.findViewById(R.id.txt_trav_trainrun);
        classText=rootView.findViewById(R.id.txt_trav_trainclass);
        zoneText=rootView.findViewById(R.id.txt_trav_trainzone);
        pantryCheckBox=rootView.findViewById(R.id.checkbox_trav_pantry);
        cateringCheckBox=rootView.findViewById(R.id.checkbox_trav_catering);
        eCateringCheckBox=rootView.findViewById(R.id.checkbox_trav_ecatering);
        progressBar=rootView.findViewById(R.id.progress_traininfo);
        infoLayout=rootView.findViewById(R.id.traininfolayout);
    }
    /**
     * The Bundle should carry the train Parcelable under the key "train", which onCreateView
     * passes to TrainClient.
     */
    public static TrainInfoFragment newInstance(Bundle b)
    {
        TrainInfoFragment trainInfoFragment=new TrainInfoFragment();
        trainInfoFragment.setArguments(b);
        return trainInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_train_info, container, false);
        init();
        // The bar stays visible until data runs or parsing fails, and infoLayout is only shown
        // after a parsed reply.
        progressBar.setVisibility(View.VISIBLE);
        TrainClient.getInstance().trainInfoCheck(getActivity(), new trainInfoCallback() {
            @Override
            public void jsonObject(JSONObject jsonObject) {
                try {
                    // Every key read with getString must be present. A missing key throws
                    // JSONException, so the layout stays hidden and a message is shown.
                    JSONObject info=jsonObject.getJSONObject("info");
                    trainInfo=new TrainInfo();
                    trainInfo.setLastupdated(info.getString("lastupdated"));
                    trainInfo.setNamehindi(info.getString("namehindi"));
                    trainInfo.setNamepretty(info.getString("namepretty"));
                    trainInfo.setSpeed(info.getString("speed"));
                    trainInfo.setPantry(info.getString("pantry"));
                    trainInfo.setCatering(info.getString("catering"));
                    trainInfo.setEcatering(info.getString("ecatering"));
                    trainInfo.setRacks(info.getString("racks"));
                    trainInfo.setTrname(info.getString("name"));
                    trainInfo.setTrno(info.getString("trainno"));
                    trainInfo.setZone(info.getString("zone"));
                    // Each class key equal to "1" adds its code and a space, in this fixed order.
                    // For 1A, 3A and SL set to "1" and the rest "0", the string is "1A 3A SL "
                    // with a trailing space.
                    String classAvailable=(info.getString("1A").equals("1")?"1A ":"")+
                            (info.getString("2A").equals("1")?"2A ":"")+
                            (info.getString("FC").equals("1")?"FC ":"")+
                            (info.getString("3A").equals("1")?"3A ":"")+
                            (info.getString("CC").equals("1")?"CC ":"")+
                            (info.getString("SL").equals("1")?"SL ":"")+
                            (info.getString("2S").equals("1")?"2S ":"")+
                            (info.getString("3E").equals("1")?"3E ":"");
                    trainInfo.setClsav(classAvailable);
                    // Days follow the same pattern with one letter each, so Tuesday and Thursday
                    // both give "T" and Saturday and Sunday both give "S"; with mon, wed and fri
                    // set the result is "M W F ".
                    String daysRun=(info.getString("mon").equals("1")?"M ":"")+
                            (info.getString("tue").equals("1")?"T ":"")+
                            (info.getString("wed").equals("1")?"W ":"")+
                            (info.getString("thr").equals("1")?"T ":"")+
                            (info.getString("fri").equals("1")?"F ":"")+
                            (info.getString("sat").equals("1")?"S ":"")+
                            (info.getString("sun").equals("1")?"S ":"");
                    trainInfo.setDaysRun(daysRun);
                    data(trainInfo);
                    infoLayout.setVisibility(View.VISIBLE);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(),"Train info not available",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void sockTimeOut() {
                Toast.makeText(getActivity(),"timeout",Toast.LENGTH_SHORT).show();
            }
        }, getArguments().getParcelable("train"));
        return  rootView;
    }
    /**
     * Reply contract for TrainClient: jsonObject receives the parsed reply, and sockTimeOut is the
     * timeout path.
     */
    public interface trainInfoCallback
    {
        void jsonObject(JSONObject jsonObject);
        void sockTimeOut();
    }
}
