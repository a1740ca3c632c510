/*
 * Binds a list of TrainAv entries to list rows, one row per entry, each with a date cell, a
 * first-class cell and an optional second-class cell. getView inflates item_tr_av_cal only when no
 * view is offered for reuse, caches its TextViews in a ViewHolder kept as the view tag, and
 * colours each class cell by turning its status string into an AvCls1 constant. The
 * showSecondClass flag, fixed at construction, decides whether the second cell can appear at all.
 */
package in.runningstatus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.runningstatus.R;
import in.runningstatus.pojo.TrainAv;

import java.util.ArrayList;

public class TrainAvailabilityAdapter extends BaseAdapter {

    private final LayoutInflater layoutInflater;
    /**
     * Held by reference: getCount, getItem and getView all read this same list, so changes the
     * caller makes to it appear after notifyDataSetChanged.
     */
    private ArrayList<TrainAv> trainAvs;
    Boolean showSecondClass;

    public TrainAvailabilityAdapter(Context context, ArrayList<TrainAv> trainAvs, Boolean showSecondClass) {
        this.showSecondClass = showSecondClass;
        this.trainAvs = trainAvs;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return trainAvs.size();
    }

    @Override
    public Object getItem(int i) {
        return trainAvs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id matches the same entry only while the list order is
        // unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means nothing is offered for reuse; otherwise the holder comes from the tag,
        // and any text, background or visibility not set below keeps the value from the row this
        // view showed before.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_tr_av_cal, null);
            holder = new ViewHolder();
            holder.date = view.findViewById(R.id.txt_item_date);
            holder.class1 = view.findViewById(R.id.txt_item_cls1);
            holder.class2 = view.findViewById(R.id.txt_item_cls2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.date.setText(trainAvs.get(i).date);
        // The date cell is reset to white because a reused view keeps its earlier background.
        holder.date.setBackgroundResource(R.drawable.white_cell);
        holder.class1.setText(trainAvs.get(i).class1);
        try {
            // valueOf needs the exact constant name: "AV" gives green, while "TD" parses but has
            // no case and falls to white. A string such as "av" throws IllegalArgumentException,
            // which the catch swallows, so the first cell's background and the second cell stay as
            // the reused view had them.
            holder.avCls1 = AvCls1.valueOf(trainAvs.get(i).status1);
            switch (holder.avCls1) {
                case AV:
                    holder.class1.setBackgroundResource(R.drawable.green_cell);
                    break;
                case NOTAV:
                case REGRET:
                case NA:
                case WL:
                    holder.class1.setBackgroundResource(R.drawable.red_cell);
                    break;
                case CHARTINGDONE:
                    holder.class1.setBackgroundResource(R.drawable.blue_cell);
                    break;
                case RAC:
                    holder.class1.setBackgroundResource(R.drawable.yellow_cell);
                    break;
                default:
                    holder.class1.setBackgroundResource(R.drawable.white_cell);
            }
            // The second class is filled and shown only when the flag is on and status2 is
            // non-null and non-empty. Otherwise its cell is hidden.
            if (showSecondClass && (trainAvs.get(i).status2 != null && !trainAvs.get(i).status2.isEmpty())) {
                holder.class2.setText(trainAvs.get(i).class2);
                holder.class2.setVisibility(View.VISIBLE);
                holder.avCls2 = AvCls1.valueOf(trainAvs.get(i).status2);
                switch (holder.avCls2) {
                    case AV:
                        holder.class2.setBackgroundResource(R.drawable.green_cell);
                        // Every branch returns at once, so the catch and the final return are
                        // reached only when the second cell is hidden or a status fails to parse.
                        return view;
                    case NOTAV:
                    case REGRET:
                    case WL:
                        holder.class2.setBackgroundResource(R.drawable.red_cell);
                        return view;
                    case CHARTINGDONE:
                        holder.class2.setBackgroundResource(R.drawable.blue_cell);
                        return view;
                    case RAC:
                        holder.class2.setBackgroundResource(R.drawable.yellow_cell);
                        return view;
                    case NA:
                        holder.class2.setBackgroundResource(R.drawable.red_cell);
                        return view;
                    default:
                        holder.class2.setBackgroundResource(R.drawable.white_cell);
                        return view;
                }
            } else {
                // Hide 2nd Class Status
                holder.class2.setVisibility(View.GONE);
            }
        } catch (IllegalArgumentException ignored) {
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Names the two switches match against; constants with no case, such as PQWL or
     * TRAINCANCELLED, still parse and get the white default.
     */
    public enum AvCls1 {
        WL,
        AV,
        CHARTINGDONE,
        RAC,
        NOTAV,
        REGRET,
        TD,
        NA,
        TRAINDEPARTED,
        TRAIN,
        RSWL,
        PQWL,
        TRAINCANCELLED,
        CLASSNOTEXIST,
        ISLSTNDELETED,
        ISLST,
        TQWL
    }

    /**
     * Per-row cache of the inflated TextViews and the last parsed statuses, stored in the view tag
     * so findViewById runs only on inflation.
     */
    public class ViewHolder {
        private TextView date, class1, class2;
        private AvCls1 avCls1;
        private AvCls1 avCls2;
    }
}
