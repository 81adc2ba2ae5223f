/*
 * Lists near-expiry entries in a RecyclerView after filtering them once, at construction, by a
 * search key matched case-insensitively against the start of each customer id or name. Matches are
 * copied into filteredData, which alone drives the item count and binding. Each time an entry
 * fails to match, GetDatainterface receives the number of matches found so far. Rows show customer
 * id, name and end date, plus either the start date in recharge-report mode or the address
 * otherwise.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.interfaces.GetDatainterface;
import com.zenlezo.webServices.NearExpiryMosel;

import java.util.ArrayList;

public class NearExpiryAdapter extends RecyclerView.Adapter<NearExpiryAdapter.ViewHolder> {

    private Context context;
    private boolean isRechargeReport;
    private ArrayList<NearExpiryMosel> nearExpiryMosels;
    /**
     * Holds copies of the matching entries, or the source list itself when the key is longer than
     * an entry's id and name.
     */
    private ArrayList<NearExpiryMosel> filteredData=new ArrayList<>();
    private String searchKey;
    private GetDatainterface getDatainterface;

    public NearExpiryAdapter(Context context, ArrayList<NearExpiryMosel> nearExpiryMosels, GetDatainterface getDatainterface,String searchKey,boolean isRechargeReport) {
        this.filteredData= new ArrayList<NearExpiryMosel>();
        this.context = context;
        this.nearExpiryMosels = nearExpiryMosels;
        this.isRechargeReport = isRechargeReport;
        this.getDatainterface=getDatainterface;
        this.searchKey=searchKey;
        searchData();
    }

    // collects entries whose customer id or name starts with the search key
    private void searchData(){
        // searchKey must not be null, because its length is read before the try block; a null key
        // throws out of the constructor.
        int length=searchKey.length();
        try {
            for (int i = 0; i < nearExpiryMosels.size(); i++) {

                String id = nearExpiryMosels.get(i).customer_id != null ? nearExpiryMosels.get(i).customer_id : "";
                String nm = nearExpiryMosels.get(i).name != null ? nearExpiryMosels.get(i).name : "";
                // Each value is cut to the key's length, or is null when it is shorter;
                // equalsIgnoreCase with null is false. For example, key "ab" and id "AB123" give a
                // prefix of "AB", which matches.
                String prefix = id.length() >= length ? id.substring(0, length) : null;
                String name = nm.length() >= length ? nm.substring(0, length) : null;
                // If the key is longer than both the id and the name of an entry, filteredData is
                // replaced by the whole source list and the loop stops. Copies gathered earlier
                // are dropped and every entry is shown; for example, a six-character key against
                // an entry with a two-character id and a four-character name does this.
                if (length > id.length() && length > nm.length()) {
                    filteredData=nearExpiryMosels;
                    break;
                } else {
                    // An empty key has length 0, so both prefixes are "" and every entry is
                    // copied.
                    if (searchKey.equalsIgnoreCase(prefix) || searchKey.equalsIgnoreCase(name)) {
                        // The fields the row shows are copied; the others keep their defaults.
                        NearExpiryMosel mosel = new NearExpiryMosel();
                        mosel.customer_id = nearExpiryMosels.get(i).customer_id;
                        mosel.name = nearExpiryMosels.get(i).name;
                        mosel.address = nearExpiryMosels.get(i).address;
                        mosel.start_date = nearExpiryMosels.get(i).start_date;
                        mosel.end_date = nearExpiryMosels.get(i).end_date;
                        filteredData.add(mosel);
                    } else {
                        // Runs once per non-matching entry, so the callback can fire several times
                        // with a count that rises as later matches are added.
                        getDatainterface.getdata((filteredData.size()));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_complaint_recieved, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NearExpiryMosel model = filteredData.get(position);
        holder.tvCustomerId.setText(model.customer_id != null ? model.customer_id : "");
        holder.tvName.setText(model.name != null ? model.name : "");
        // The tvMode view shows the start date for recharge reports and the address otherwise,
        // while tvStatus always shows the end date.
        if (isRechargeReport) {
            holder.tvMode.setText(model.start_date != null ? model.start_date : "");
        } else {
            holder.tvMode.setText(model.address != null ? model.address : "");
        }
        holder.tvStatus.setText(model.end_date != null ? model.end_date : "");
    }


    @Override
    public int getItemCount() {

        // Reflects the filter run at construction; later changes to the source list appear here
        // only when filteredData was set to that list itself.
        return filteredData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvCustomerId, tvName, tvMode, tvStatus;
        LinearLayout llSelect;


        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_customer_name);
            tvCustomerId = itemView.findViewById(R.id.tv_customer_id);
            tvMode = itemView.findViewById(R.id.tv_ticket_id);
            tvStatus = itemView.findViewById(R.id.tv_status);
            llSelect = itemView.findViewById(R.id.ll_select);

        }
    }
}
