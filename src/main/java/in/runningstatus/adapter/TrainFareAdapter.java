/*
 * Fills a list of fare rows, one per class label, where each row shows the label beside up to five
 * fare cells. getView inflates a row only when no recycled view is offered and keeps its cells in
 * a ViewHolder stored as the view's tag, so recycled rows skip the lookups. It then styles the
 * row, sets the label from fareClasses and fills the cells from the fares array at the same index.
 * The first row and the row at the last index of fares get blue cells with white text, and every
 * other row is reset to the layout's plain look.
 */
package in.runningstatus.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.runningstatus.R;

import java.util.List;

public class TrainFareAdapter extends BaseAdapter{

    LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * Row labels. Its size sets the row count, so fares must have an entry at every index below
     * it, or getView throws IndexOutOfBoundsException.
     */
    List<String> fareClasses;
    /**
     * One array per row, holding one to five fare texts for that row's cells.
     */
    List<String[]> fares;

    public TrainFareAdapter(Context context,List<String> classes, List<String[]> fares) {
        this.mContext=context;
        this.fareClasses=classes;
        this.fares=fares;
        // Fetched once here so that getView can inflate rows without looking the service up again.
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Counts labels rather than fare arrays; for example, three labels give three rows even if
        // fares holds more entries.
        return fareClasses.size();
    }

    @Override
    public Object getItem(int i) {
        return 1;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // A null view means no recycled row was offered, so the layout is inflated and its cells
        // are looked up once; otherwise the holder tagged on the view is reused.
        if(view==null)
        {
            view=layoutInflater.inflate(R.layout.item_tr_fare,null);
            vh=new ViewHolder();
            vh.cls0= view.findViewById(R.id.txt_tr_fare_itm0);
            vh.cls1= view.findViewById(R.id.txt_tr_fare_itm1);
            vh.cls2= view.findViewById(R.id.txt_tr_fare_itm2);
            vh.cls3= view.findViewById(R.id.txt_tr_fare_itm3);
            vh.cls4= view.findViewById(R.id.txt_tr_fare_itm4);
            vh.fare_class= view.findViewById(R.id.txt_tr_fare_class);
            // Read before any styling touches this cell, so it keeps the layout's own colours for
            // the plain-row reset below.
            vh.textColor=vh.fare_class.getTextColors();

            view.setTag(vh);
        }
        else vh=(ViewHolder)view.getTag();
        if(i==0){
            vh.fare_class.setBackgroundResource(R.drawable.blue_cell);
            vh.cls0.setBackgroundResource(R.drawable.blue_cell);
            vh.cls1.setBackgroundResource(R.drawable.blue_cell);
            vh.cls2.setBackgroundResource(R.drawable.blue_cell);
            vh.cls3.setBackgroundResource(R.drawable.blue_cell);
            vh.cls4.setBackgroundResource(R.drawable.blue_cell);
            vh.fare_class.setTextColor(Color.WHITE);
            vh.cls0.setTextColor(Color.WHITE);
            vh.cls1.setTextColor(Color.WHITE);
            vh.cls2.setTextColor(Color.WHITE);
            vh.cls3.setTextColor(Color.WHITE);
            vh.cls4.setTextColor(Color.WHITE);
        }
        // The bottom highlighted row is found from fares, not fareClasses, so it appears only when
        // both lists have the same length. With a single row, index 0 passes both tests and is
        // styled the same way twice.
        if(i==fares.size()-1){
            vh.fare_class.setBackgroundResource(R.drawable.blue_cell);
            vh.cls0.setBackgroundResource(R.drawable.blue_cell);
            vh.cls1.setBackgroundResource(R.drawable.blue_cell);
            vh.cls2.setBackgroundResource(R.drawable.blue_cell);
            vh.cls3.setBackgroundResource(R.drawable.blue_cell);
            vh.cls4.setBackgroundResource(R.drawable.blue_cell);
            vh.fare_class.setTextColor(Color.WHITE);
            vh.cls0.setTextColor(Color.WHITE);
            vh.cls1.setTextColor(Color.WHITE);
            vh.cls2.setTextColor(Color.WHITE);
            vh.cls3.setTextColor(Color.WHITE);
            vh.cls4.setTextColor(Color.WHITE);
        }
        // Every other row takes the layout's plain cells, since a recycled view may come styled.
        if(i!=0 && i!=fares.size()-1){
            for(TextView cell : new TextView[]{vh.fare_class, vh.cls0, vh.cls1, vh.cls2, vh.cls3, vh.cls4}){
                cell.setBackgroundResource(0);
                cell.setTextColor(vh.textColor);
            }
        }
        vh.fare_class.setText(fareClasses.get(i));
        // Every fare cell is shown first; the fare array length then decides how many cells get
        // text and which trailing cells are hidden. For example, a 3-entry array fills cls0 to
        // cls2 and hides cls3 and cls4. Lengths outside 1 to 5 leave every cell's text as it was.
        for(TextView cell : new TextView[]{vh.cls0, vh.cls1, vh.cls2, vh.cls3, vh.cls4}) cell.setVisibility(View.VISIBLE);
        String[] fare=fares.get(i);
        if(fare.length==1){
            vh.cls0.setText(fare[0]);
            vh.cls1.setVisibility(View.GONE);
            vh.cls3.setVisibility(View.GONE);
            vh.cls2.setVisibility(View.GONE);
            vh.cls4.setVisibility(View.GONE);
        }
        if(fare.length==2){
            vh.cls0.setText(fare[0]);
            vh.cls1.setText(fare[1]);
            vh.cls3.setVisibility(View.GONE);
            vh.cls2.setVisibility(View.GONE);
            vh.cls4.setVisibility(View.GONE);
        }
        if(fare.length==3){
            vh.cls0.setText(""+fare[0]);
            vh.cls1.setText(""+fare[1]);
            vh.cls2.setText(""+fare[2]);
            vh.cls3.setVisibility(View.GONE);
            vh.cls4.setVisibility(View.GONE);

        }
        if(fare.length==4){
            vh.cls0.setText(""+fare[0]);
            vh.cls1.setText(""+fare[1]);
            vh.cls2.setText(""+fare[2]);
            vh.cls3.setText(""+fare[3]);
            vh.cls4.setVisibility(View.GONE);
        }
        if(fare.length==5){
            vh.cls0.setText(""+fare[0]);
            vh.cls1.setText(""+fare[1]);
            vh.cls2.setText(""+fare[2]);
            vh.cls3.setText(""+fare[3]);
            vh.cls4.setText(""+fare[4]);
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    /**
     * Holds the five fare cells and the class label of one row, and the layout's text colour.
     */
    public class ViewHolder
    {
        /**
         * cls0 to cls4 take fare entries 0 to 4 in order.
         */
        private TextView cls0;
        private TextView cls1;
        private TextView cls2;
        private TextView cls3;
        private TextView cls4;
        private TextView fare_class;
        private ColorStateList textColor;
    }
}
