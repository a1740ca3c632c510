/*
 * Shows a list of trains as cards in a RecyclerView, with an ad row at every third position after
 * the first, and reports card clicks to an ItemListener. getItemCount adds the ad rows to the
 * train count, getItemViewType marks each position as an ad or a train, and train() maps a train
 * position back to its index in trainArrayList, so these three must stay in step. Train cards look
 * up station names through a static StationsHelper that the constructor opens. Every holder
 * reports to the static listener set by the newest adapter.
 */
package in.runningstatus.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import in.runningstatus.R;
import in.runningstatus.pojo.AvTrain;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

public class TrainsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_AD = 0;
    private static final int TYPE_LIST = 1;
    /**
     * Static so that the static ViewHolder can reach it. Each new adapter replaces it, so all
     * adapters in the process share the one most recently opened.
     */
    static StationsHelper stationsHelper;
    /**
     * Static for the same reason; holders of an earlier adapter also report to the listener given
     * to the latest one.
     */
    private static ItemListener mListener;
    private ArrayList<AvTrain> trainArrayList;
    private Context mContext;

    public TrainsAdapter(Context context, ArrayList<AvTrain> trainArrayList, ItemListener listener) {
        this.trainArrayList = trainArrayList;
        this.mContext = context;
        mListener = listener;
        // The station database is opened once per adapter, and the previous adapter's helper,
        // which nothing reaches any more, is closed. If open() fails, the error is only logged and
        // later name lookups still go through this helper.
        if (stationsHelper != null) stationsHelper.close();
        stationsHelper = new StationsHelper(context);
        try {
            stationsHelper.open();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        int n = trainArrayList.size();
        // One ad row comes before the 4th train and before every second train after that. For
        // example, 5 trains give 5 + 1 = 6 rows and 7 trains give 7 + 2 = 9. With 0 trains, (0 -
        // 2) / 2 is -1, which Math.max turns into 0.
        return n + Math.max(0, (n - 2) / 2);
    }

    /**
     * Index in trainArrayList of the train at a list position, skipping the ad rows before it.
     */
    static int train(int position) {
        // Each ad before position p removes one row, and there are p / 3 of them. For example,
        // position 7 has ads at 3 and 6 before it, so it shows train 7 - 2 = 5. For an ad
        // position, the result is the index of the train just before it.
        return position - position / 3;
    }

    @Override
    public int getItemViewType(int position) {
        int type=0;
        // For example, positions 3, 6 and 9 are ads, while 0, 1, 2, 4 and so on are trains. Ads
        // are counted in getItemCount and skipped by train(), so every train is shown.
        if( (position%3==0) && (position!=0)) type=TYPE_AD;
        else type=TYPE_LIST;
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, picks the branch, so this relies on
        // onCreateViewHolder having built the right holder for this position's view type.
        if(holder instanceof AdViewHolder){
            ((AdViewHolder)holder).setAdView();
        }
        else{
            // Converted through train() because trainArrayList holds no ad entries.
            AvTrain currentTrain = trainArrayList.get(train(position));
            try {
                ((ViewHolder)holder).bind(mContext,currentTrain);
            } catch (ParseException e) {
                // If bind throws, the error is only logged and the card may keep values from an
                // earlier train.
                e.printStackTrace();
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        if (viewType == TYPE_AD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ad_item, parent, false);
            viewHolder = new AdViewHolder(view);
        }
        else if (viewType == TYPE_LIST) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_trainsvo, parent, false);
            viewHolder = new ViewHolder(view);
        }
        else {
            // getItemViewType returns only TYPE_AD and TYPE_LIST; any other value stops here with
            // an exception.
            throw new NullPointerException("View Type "+viewType+" doesn't match with any existing order detail type");
        }
        return viewHolder;
    }


    /**
     * Card for one train: name, end stations, travel time, stop count, class buttons, pantry icon
     * and weekday strip. Clicks are reported through the static listener with the index of the
     * train at the current adapter position.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private TextView textTrainName, txt_from, txt_to, txt_week,txt_tStops;
    private Button cls1a, cls2a, cls3a, cls3e,cls2s,clscc,clssl;
    private ImageView pantry;
    private TextView txt_tr_item_trtime;
    CardView cardView;
    ImageButton runningStatusButton, avCalButton;
    /**
     * Copy of the bound train's tType, replaced on every bind.
     */
    private String ttype="general";
    private TrainType trainType;
    /**
     * Both are captured from the freshly inflated layout before any bind recolours them, so bind
     * can restore them on a recycled card.
     */
    private final ColorStateList nameColors;
    private final Drawable cardBackground;

    enum TrainType{
        /**
         * Constant names must match the tType text exactly, because valueOf is case-sensitive.
         */
        general, shatabdi,superfast, samparkkranti,acsuperfast,rajdhani,
        express,garibrath,duronto,premium,janshatabdi,passenger,acexpress,
        doubledecker,temp,toy
    }

        public ViewHolder(View itemView) {
            super(itemView);
            textTrainName = itemView.findViewById(R.id.txt_tr_item_trname);
            txt_from = itemView.findViewById(R.id.txt_tr_item_fromstn);
            txt_to = itemView.findViewById(R.id.txt_tr_item_tostn);
            txt_week = itemView.findViewById(R.id.txt_tr_item_trweek);
            cls1a = itemView.findViewById(R.id.btn_cls1a);
            cls2a = itemView.findViewById(R.id.btn_cls2a);
            cls3a = itemView.findViewById(R.id.btn_cls3a);
            cls3e = itemView.findViewById(R.id.btn_cls3e);
            cls2s = itemView.findViewById(R.id.btn_cls2s);
            clscc = itemView.findViewById(R.id.btn_clscc);
            clssl = itemView.findViewById(R.id.btn_clssl);
            txt_tr_item_trtime = itemView.findViewById(R.id.txt_tr_item_trtime);
            pantry = itemView.findViewById(R.id.img_tr_item_pantry);
            cardView = itemView.findViewById(R.id.card_item_trainvo);
            runningStatusButton = itemView.findViewById(R.id.btn_runn_stat);
            avCalButton = itemView.findViewById(R.id.btn_av_cal);
            txt_tStops= itemView.findViewById(R.id.txt_tr_item_stops);
            nameColors = textTrainName.getTextColors();
            cardBackground = cardView.getBackground();

        }

        /**
         * Fills every view from currentTrain and sets the click listeners. Each view whose look
         * depends on the train is set on both branches of its test, so nothing carries over from a
         * card's previous train.
         */
        void bind(Context context, final AvTrain currentTrain) throws ParseException {
            // Used for running days and for the Daily label.
            final String blue = "#115e72";

            final String daily = "<html><body><font color='" + blue + "'>" + "Daily" + "</font>";
            String trainName;
            // A namePretty of "" or the text "null" falls back to trainName, and the result is
            // shown as name, space, dash and number, for example "Name -12345".
            if( (currentTrain.namePretty.equals("null")) || (currentTrain.namePretty.equals(""))){
                trainName=currentTrain.trainName;
            }
            else{
                trainName=currentTrain.namePretty;
            }
            textTrainName.setText(String.format("%s -%s",trainName, currentTrain.trainNo));
            // Station names come from the shared StationsHelper by code, with the train's arrival
            // under the from station and its departure under the to station.
            txt_from.setText(String.format("%s\n%s", stationsHelper.getStationname(currentTrain.fromCode), currentTrain.arrival));
            txt_to.setText(String.format("%s\n%s", stationsHelper.getStationname(currentTrain.toCode), currentTrain.departure));
            txt_tr_item_trtime.setText(String.format("%s hrs", currentTrain.travelTime));
            String tstops=String.valueOf(currentTrain.stops);
            // Zero stops shows "Non Stop"; any other count, for example 3, shows "3 Stops".
            if(currentTrain.stops==0) txt_tStops.setText("Non Stop");
            else txt_tStops.setText(tstops+" Stops");


            // A new listener is attached on every bind, and the position is read at click time, so
            // it matches where the card sits when clicked.
            textTrainName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onTrainScheduleClick(view, train(getAdapterPosition()));
                }
            });

            // Each class flag must equal "1" for its button to show; any other value hides the
            // button.
            if (currentTrain.cls_1a.equals("1")) {
                cls1a.setVisibility(View.VISIBLE);
            } else {
                cls1a.setVisibility(View.GONE);
            }
            if (currentTrain.cls_2a.equals("1")) {
                cls2a.setVisibility(View.VISIBLE);
            } else {
                cls2a.setVisibility(View.GONE);
            }
            if (currentTrain.cls_3a.equals("1")) {
                cls3a.setVisibility(View.VISIBLE);
            } else {
                cls3a.setVisibility(View.GONE);
            }
            if (currentTrain.cls_2s.equals("1")) {
                cls2s.setVisibility(View.VISIBLE);
            } else {
                cls2s.setVisibility(View.GONE);
            }
            if (currentTrain.cls_3e.equals("1")) {
                cls3e.setVisibility(View.VISIBLE);
            } else {
                cls3e.setVisibility(View.GONE);
            }
            if (currentTrain.cls_cc.equals("1")) {
                clscc.setVisibility(View.VISIBLE);
            } else {
                clscc.setVisibility(View.GONE);
            }
            if (currentTrain.cls_sl.equals("1")) {
                clssl.setVisibility(View.VISIBLE);
            } else {
                clssl.setVisibility(View.GONE);
            }
            // The holder itself handles class clicks and passes them on through onClick.
            cls1a.setOnClickListener(this);
            cls2a.setOnClickListener(this);
            cls2s.setOnClickListener(this);
            cls3a.setOnClickListener(this);
            cls3e.setOnClickListener(this);
            clssl.setOnClickListener(this);
            clscc.setOnClickListener(this);

            // Same "1" rule as the class flags.
            if (currentTrain.pantry.equals("1")) {
                pantry.setVisibility(View.VISIBLE);
            } else {
                pantry.setVisibility(View.GONE);
            }
            String monday = "\u24c2";
            String tuesday = "\u24c9";
            String wednesday = "\u24cc";
            String thursday = "\u24c9";
            String friday = "\u24bb";
            String saturday = "\u24c8";
            String sunday = "\u24c8";
            // Colour for days the train does not run.
            String brighterGray = "#d9d9d9";

            String cellStart = "<html>\n<body>\n";
            String cellEnd = "</html>\n</body>\n";
            // Each day becomes one span built from these parts, coloured blue when the train runs
            // that day and gray otherwise.
            String cellColorStart = "<span style=\"font-size: 450%; color:";
            String cellColorEnd = "\">";
            String endSpan = "</span>";

            String mon = "";
            String tue = "";
            String wed = "";
            String thu = "";
            String fri = "";
            String sat = "";
            String sun = "";
            String weekHTML = "";
            // The strip is replaced by the word Daily in blue only when all seven day flags are
            // "1". For example, a train that runs every day but Sunday gets seven symbols, with
            // the last one gray.
            if (currentTrain.mon.equals("1") && currentTrain.tue.equals("1") && currentTrain.wed.equals("1") && currentTrain.thu.equals("1")
                    && currentTrain.fri.equals("1") && currentTrain.sat.equals("1") && currentTrain.sun.equals("1")) {
                weekHTML += cellStart + daily;
            } else {
                mon = currentTrain.mon.equals("1") ? cellColorStart + blue + cellColorEnd + monday + endSpan : cellColorStart + brighterGray + cellColorEnd + monday + endSpan;
                weekHTML += cellStart + mon;
                tue = currentTrain.tue.equals("1") ? cellColorStart + blue + cellColorEnd + tuesday + endSpan : cellColorStart + brighterGray + cellColorEnd + tuesday + endSpan;
                weekHTML += tue;
                wed = currentTrain.wed.equals("1") ? cellColorStart + blue + cellColorEnd + wednesday + endSpan : cellColorStart + brighterGray + cellColorEnd + wednesday + endSpan;
                weekHTML += wed;
                thu = currentTrain.thu.equals("1") ? cellColorStart + blue + cellColorEnd + thursday + endSpan : cellColorStart + brighterGray + cellColorEnd + thursday + endSpan;
                weekHTML += thu;
                fri = currentTrain.fri.equals("1") ? cellColorStart + blue + cellColorEnd + friday + endSpan : cellColorStart + brighterGray + cellColorEnd + friday + endSpan;
                weekHTML += fri;
                sat = currentTrain.sat.equals("1") ? cellColorStart + blue + cellColorEnd + saturday + endSpan : cellColorStart + brighterGray + cellColorEnd + saturday + endSpan;
                weekHTML += sat;
                sun = currentTrain.sun.equals("1") ? cellColorStart + blue + cellColorEnd + sunday + endSpan : cellColorStart + brighterGray + cellColorEnd + sunday + endSpan;
                weekHTML += sun;
            }
            // The closing tags are appended on both branches before the text is parsed.
            weekHTML += cellEnd;
            Spanned result;
            // The two-argument fromHtml exists from API 24 on; older devices use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = Html.fromHtml(weekHTML, Html.FROM_HTML_MODE_LEGACY);  // API 24
            } else {
                result = Html.fromHtml(weekHTML);
            }

            txt_week.setText(result);
            ttype=currentTrain.tType;
            // A recycled card may come coloured by an earlier train, so both colours start from
            // the layout's.
            textTrainName.setTextColor(nameColors);
            cardView.setBackground(cardBackground);
            // tType is empty, "null", or a TrainType constant name; any other text is taken as
            // general.
            if((ttype.length()!=0) && (!ttype.equals("")) && (!ttype.equals("null"))){
                try {
                    trainType=TrainType.valueOf(ttype);
                } catch (IllegalArgumentException e) {
                    trainType=TrainType.general;
                }
                // Types with no case here (general, premium, passenger and others) keep the
                // layout's name colour.
                switch (trainType){
                    case shatabdi:
                        textTrainName.setTextColor(ContextCompat.getColor(context,R.color.shatabdi));
                        break;
                    case superfast:
                        textTrainName.setTextColor(ContextCompat.getColor(context,R.color.superfast));
                        break;
                    case samparkkranti:
                        textTrainName.setTextColor(ContextCompat.getColor(context,R.color.samparkkranti));
                        break;
                    case acsuperfast:
                        textTrainName.setTextColor(ContextCompat.getColor(context,R.color.acsuperfast));
                        break;
                    case rajdhani:
                        textTrainName.setTextColor(ContextCompat.getColor(context,R.color.rajdhani));
                        break;
                    case garibrath:
                        textTrainName.setTextColor(ContextCompat.getColor(context,R.color.garibrath));
                        break;
                    case express:
                        textTrainName.setTextColor(ContextCompat.getColor(context,R.color.express));
                        break;
                    case temp:
                        textTrainName.setTextColor(ContextCompat.getColor(context,R.color.superfast));
                        // Only temp changes the card background; the reset above restores the
                        // layout's background when the card is later bound to another type.
                        cardView.setBackgroundColor(ContextCompat.getColor(context,R.color.green));
                        break;
                    case doubledecker:
                        textTrainName.setTextColor(ContextCompat.getColor(context,R.color.superfast));
                        break;
                    case toy:
                        textTrainName.setTextColor(ContextCompat.getColor(context,R.color.express));
                        break;

                }
            }


            // Both buttons go to onClick, which tells the running-status button apart by its id.
            runningStatusButton.setOnClickListener(this);
            avCalButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The running-status button is matched by id; every other click that reaches here
            // comes from a class button or the availability calendar button.
            if(view.getId()==R.id.btn_runn_stat){
                // If the holder is no longer bound, getAdapterPosition returns
                // RecyclerView.NO_POSITION, which is -1. train(-1) also gives -1, so listeners can
                // receive -1.
                mListener.onRunningstatus(train(getAdapterPosition()));
            }
            else{
                mListener.onTrainClassClick(view, train(getAdapterPosition()));
            }

        }
    }

    /**
     * Positions passed to these callbacks are indexes in trainArrayList, with the ad rows left out.
     */
    public interface ItemListener {
        /**
         * Fired by the class buttons and the availability calendar button, with the clicked view.
         */
        void onTrainClassClick(View v, int pos);
        /**
         * Fired by clicks on the train name.
         */
        void onTrainScheduleClick(View v, int position);
        void onRunningstatus(int pos);
    }

}
