/*
 * Lays out a calendar-style availability table in which each TrainAv entry is one row of a date
 * cell and up to five class cells. Position 0 is a header row showing the class names from its
 * trClasses; each later position shows the per-class availability text and colours each cell from
 * its short status code through AvCls1 or AvCls2. classCount, fixed at construction, decides which
 * of the second to fifth cells are made visible. Reading trClasses ends at the first missing index
 * or unparsed code, which getView catches.
 */
package in.runningstatus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import in.runningstatus.R;
import in.runningstatus.pojo.TrClass;
import in.runningstatus.pojo.TrainAv;

import java.util.ArrayList;

public class TrainAvailabilityCalenderAdapter extends BaseAdapter {

    private final LayoutInflater layoutInflater;
    /**
     * Held by reference; the entry at position 0 feeds the header row, so its date is never shown
     * and only its class names are read.
     */
    private ArrayList<TrainAv> trainAvs;
    /**
     * Only 2 to 5 have cases in the switches below; any other value skips both, leaving cells two
     * to five with whatever text and visibility the layout or a reused view gives them.
     */
    int classCount;

    public TrainAvailabilityCalenderAdapter(Context context, ArrayList<TrainAv> trainAvs, int classCount) {
        this.classCount = classCount;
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflation happens only for a new view; a reused view brings back its holder from the
        // tag, and any text, background or visibility not set below keeps the values of the row it
        // showed before.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_tr_av_cal, null);
            holder = new ViewHolder();
            holder.date = view.findViewById(R.id.txt_item_date);
            holder.availRow = view.findViewById(R.id.tbl_av);
            holder.class1 = view.findViewById(R.id.txt_item_cls1);
            holder.class2 = view.findViewById(R.id.txt_item_cls2);
            holder.class3 = view.findViewById(R.id.txt_item_cls3);
            holder.class4 = view.findViewById(R.id.txt_item_cls4);
            holder.class5 = view.findViewById(R.id.txt_item_cls5);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // trainAvs.get(i) sits outside the try, so a bad position is not swallowed by the catch
        // below.
        ArrayList<TrClass> trClasses = trainAvs.get(i).trClasses;
        try {
            if (i != 0) {
                holder.date.setText(trainAvs.get(i).date);
                holder.class1.setText(trClasses.get(0).clsAv);
                // Cases 3 to 5 make their hidden cells visible; case 2 sets the second cell's text
                // but not its visibility, so that cell shows only if the layout or an earlier
                // binding left it visible.
                switch (classCount) {
                    case 5:
                        holder.class2.setVisibility(View.VISIBLE);
                        holder.class3.setVisibility(View.VISIBLE);
                        holder.class4.setVisibility(View.VISIBLE);
                        holder.class5.setVisibility(View.VISIBLE);
                        holder.class2.setText(trClasses.get(1).clsAv);
                        holder.class3.setText(trClasses.get(2).clsAv);
                        holder.class4.setText(trClasses.get(3).clsAv);
                        holder.class5.setText(trClasses.get(4).clsAv);
                        break;
                    case 4:
                        holder.class2.setText(trClasses.get(1).clsAv);
                        holder.class3.setVisibility(View.VISIBLE);
                        holder.class4.setVisibility(View.VISIBLE);
                        holder.class2.setVisibility(View.VISIBLE);
                        holder.class3.setText(trClasses.get(2).clsAv);
                        holder.class4.setText(trClasses.get(3).clsAv);
                        break;
                    case 3:
                        holder.class2.setText(trClasses.get(1).clsAv);
                        holder.class3.setVisibility(View.VISIBLE);
                        holder.class2.setVisibility(View.VISIBLE);
                        holder.class3.setText(trClasses.get(2).clsAv);
                        break;
                    case 2:
                        holder.class2.setText(trClasses.get(1).clsAv);
                        break;
                }
                // Colouring reads clsAvshort for classes one to five in turn, whatever classCount
                // is. For classCount 3 with three trClasses, classes one to three are coloured,
                // then trClasses.get(3) throws IndexOutOfBoundsException and the catch returns the
                // row.
                holder.avCls1 = AvCls1.valueOf(trClasses.get(0).clsAvshort);
                // Colours shared by all five cells: AV green; NOTAV, REGRET, NA and WL red;
                // CHARTINGDONE blue; RAC yellow; TD, TRAINDEPARTED, TRAIN and CNA white.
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
                // Classes two to five parse through AvCls2, which holds the same names as AvCls1,
                // so a code parses alike in either enum.
                holder.avCls2 = AvCls2.valueOf(trClasses.get(1).clsAvshort);
                switch (holder.avCls2) {
                    case AV:
                        holder.class2.setBackgroundResource(R.drawable.green_cell);
                        break;
                    case NOTAV:
                    case REGRET:
                    case NA:
                    case WL:
                        holder.class2.setBackgroundResource(R.drawable.red_cell);
                        break;
                    case CHARTINGDONE:
                        holder.class2.setBackgroundResource(R.drawable.blue_cell);
                        break;
                    case RAC:
                        holder.class2.setBackgroundResource(R.drawable.yellow_cell);
                        break;
                    default:
                        holder.class2.setBackgroundResource(R.drawable.white_cell);
                }
                holder.avCls3 = AvCls2.valueOf(trClasses.get(2).clsAvshort);
                switch (holder.avCls3) {
                    case AV:
                        holder.class3.setBackgroundResource(R.drawable.green_cell);
                        break;
                    case NOTAV:
                    case REGRET:
                    case NA:
                    case WL:
                        holder.class3.setBackgroundResource(R.drawable.red_cell);
                        break;
                    case CHARTINGDONE:
                        holder.class3.setBackgroundResource(R.drawable.blue_cell);
                        break;
                    case RAC:
                        holder.class3.setBackgroundResource(R.drawable.yellow_cell);
                        break;
                    default:
                        holder.class3.setBackgroundResource(R.drawable.white_cell);
                }
                holder.avCls4 = AvCls2.valueOf(trClasses.get(3).clsAvshort);
                switch (holder.avCls4) {
                    case AV:
                        holder.class4.setBackgroundResource(R.drawable.green_cell);
                        break;
                    case REGRET:
                    case NOTAV:
                    case NA:
                    case WL:
                        holder.class4.setBackgroundResource(R.drawable.red_cell);
                        break;
                    case CHARTINGDONE:
                        holder.class4.setBackgroundResource(R.drawable.blue_cell);
                        break;
                    case RAC:
                        holder.class4.setBackgroundResource(R.drawable.yellow_cell);
                        break;
                    default:
                        holder.class4.setBackgroundResource(R.drawable.white_cell);
                }
                // The fifth class is the last, so each case returns here; only the default falls
                // through to the final return, which gives back the same view.
                holder.avCls5 = AvCls2.valueOf(trClasses.get(4).clsAvshort);
                switch (holder.avCls5) {
                    case AV:
                        holder.class5.setBackgroundResource(R.drawable.green_cell);
                        return view;
                    case NOTAV:
                    case REGRET:
                    case NA:
                    case WL:
                        holder.class5.setBackgroundResource(R.drawable.red_cell);
                        return view;
                    case CHARTINGDONE:
                        holder.class5.setBackgroundResource(R.drawable.blue_cell);
                        return view;
                    case RAC:
                        holder.class5.setBackgroundResource(R.drawable.yellow_cell);
                        return view;
                    default:
                        holder.class5.setBackgroundResource(R.drawable.white_cell);
                }
            } else {
                // first row
                holder.date.setText("Date");
                holder.class1.setText(trClasses.get(0).clsName);
                holder.class1.setBackgroundResource(R.drawable.white_cell);
                // Unlike the data rows, this switch sets no visibility, so header cells after the
                // first show only if the layout or a reused view has them visible.
                switch (classCount) {
                    case 5:
                        holder.class2.setText(trClasses.get(1).clsName);
                        holder.class3.setText(trClasses.get(2).clsName);
                        holder.class4.setText(trClasses.get(3).clsName);
                        holder.class5.setText(trClasses.get(4).clsName);
                        holder.class2.setBackgroundResource(R.drawable.white_cell);
                        holder.class3.setBackgroundResource(R.drawable.white_cell);
                        holder.class4.setBackgroundResource(R.drawable.white_cell);
                        holder.class5.setBackgroundResource(R.drawable.white_cell);
                        break;
                    case 4:
                        holder.class2.setText(trClasses.get(1).clsName);
                        holder.class3.setText(trClasses.get(2).clsName);
                        holder.class4.setText(trClasses.get(3).clsName);
                        holder.class2.setBackgroundResource(R.drawable.white_cell);
                        holder.class3.setBackgroundResource(R.drawable.white_cell);
                        holder.class4.setBackgroundResource(R.drawable.white_cell);
                        break;
                    case 3:
                        holder.class2.setText(trClasses.get(1).clsName);
                        holder.class3.setText(trClasses.get(2).clsName);
                        holder.class2.setBackgroundResource(R.drawable.white_cell);
                        holder.class3.setBackgroundResource(R.drawable.white_cell);
                        break;
                    case 2:
                        holder.class2.setText(trClasses.get(1).clsName);
                        holder.class2.setBackgroundResource(R.drawable.white_cell);
                        break;
                }
            }
        } catch (IndexOutOfBoundsException | IllegalArgumentException ex) {
            // An index past the class list is the normal end for rows with fewer than five
            // classes; a short status with no constant here (such as RSWL) ends the row too.
            // Cells already set keep their values.
            return view;
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Parses the first class's short code; valueOf needs an exact match, so any code outside these
     * eleven names throws IllegalArgumentException.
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
        CNA
    }

    /**
     * The same eleven names as AvCls1, used for classes two to five.
     */
    public enum AvCls2 {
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
        CNA
    }

    /**
     * Cached cell views and the last parsed codes for one row, stored as the view tag so
     * findViewById runs only when a row is inflated.
     */
    public class ViewHolder {
        TableRow availRow;
        private TextView date, class1, class2, class3, class4, class5;
        private AvCls1 avCls1;
        private AvCls2 avCls2;
        private AvCls2 avCls3;
        private AvCls2 avCls4;
        private AvCls2 avCls5;
    }
}
