/*
 * Supplies an adapter view with one row per passenger Status of a Pnr. Each row shows the status's
 * pstatus and cstatus texts in the item_pnr_status layout. Row i always shows the i-th element of
 * the list passed in.
 */
package in.runningstatus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.runningstatus.R;
import in.runningstatus.pojo.Pnr.Status;

import java.util.List;

/**
 * Shows the booking and current status of each passenger of a Pnr.
 */
public class PnrStatusAdapter extends BaseAdapter {
    Context context;
    List<Status> statuses;
    private final LayoutInflater layoutInflater;

    public PnrStatusAdapter(Context context, List<Status> statuses) {
        this.context = context;
        this.statuses = statuses;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return statuses.size();
    }

    @Override
    public Object getItem(int position) {
        return statuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A recycled row keeps the ViewHolder stored as its tag, so findViewById runs only when a new
     * row is inflated. The texts are reset on every call, which stops a reused row from showing an
     * earlier passenger's statuses.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_pnr_status, null);

            holder = new ViewHolder();
            holder.pstat = convertView.findViewById(R.id.txt_pnr_pstatus);
            holder.cstat = convertView.findViewById(R.id.txt_pnr_cstatus);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.pstat.setText(statuses.get(i).getPstatus());
        holder.cstat.setText(statuses.get(i).getCstatus());
        return convertView;

    }



    /**
     * Caches the two text views of one row and is stored as that row's tag.
     */
    public class ViewHolder {
        private TextView pstat;
        private TextView cstat;
    }
}
