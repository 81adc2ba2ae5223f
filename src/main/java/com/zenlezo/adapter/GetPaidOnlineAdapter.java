/*
 * Shows customer billing records as rows in a RecyclerView, each row holding three text columns
 * and a balance indicator image. The caller picks which record field goes in which column through
 * a list of three label strings, and a tap on a row opens GetPaidListActivity with that record.
 * Binding and the item count both read the `data` list passed to the constructor. A private prefix
 * search can copy matching records into `filteredData` and report the running match count through
 * GetDatainterface. The global flag `AppConstant.clickgetpaid` decides which connection fields
 * that search compares.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.activity.GetPaidListActivity;
import com.zenlezo.interfaces.GetDatainterface;
import com.zenlezo.model.GetPaidModel;
import com.zenlezo.utils.AppConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetPaidOnlineAdapter extends RecyclerView.Adapter<GetPaidOnlineAdapter.ViewHolder> {
    /**
     * Callback that receives the number of matches found so far by searchData. It is called once
     * per match and again from its catch block.
     */
    private GetDatainterface getDatainterface;
    private Context context;
    /**
     * Records that are bound and counted. Rows are looked up in this list by adapter position, so
     * its order is the display order.
     */
    private List<GetPaidModel> data;
    /**
     * Search query, trimmed once in the constructor. Its length sets how many leading characters
     * of each field are compared.
     */
    private String searchText;
    /**
     * Holds searchData results. A match adds a copy of the record here; an empty query, or a query
     * longer than every field of a row, makes this field point at `data` itself.
     */
    private List<GetPaidModel> filteredData = new ArrayList<>();
    /**
     * Field names for the three text columns, in column order. They only take effect when the list
     * has exactly three entries.
     */
    private ArrayList<String> labelNames=new ArrayList<> ();

    /**
     * Stores the inputs without copying the lists. `searchText` must not be null, because trim()
     * is called on it at once. The lists are kept by reference, so changes the caller makes later
     * show up in the adapter.
     */
    public GetPaidOnlineAdapter(Context context, List<GetPaidModel> data, String searchText, GetDatainterface getDatainterface,ArrayList<String> labelNames) {
        this.context = context;
        this.data = data;
        this.searchText = searchText.trim ();
        this.labelNames=labelNames;
        this.getDatainterface = getDatainterface;
    }

    /**
     * Prefix search over `data`. For each record it cuts the first `length` characters from
     * several fields and compares each cut to the query, ignoring case. For example, the query
     * "98" matches a record whose mobile is "9876543210", because its first two characters are
     * "98". Matching records are copied into `filteredData`.
     */
    private void searchData() {
        // Number of leading characters taken from each field. Because the query was trimmed in the
        // constructor, a query of only spaces has length 0 and takes the else branch below.
        int length = searchText.length ();
        try {
            if (searchText.length () >= 1) {
                String sSTb = "";
                String vcNo = "";
                String customerNumber = "";
                String name = "";
                String mobile = "";

                String planname = "";
                // the loop runs one past the end; the resulting exception reports the final count in the catch
                for (int k = 0; k <= data.size (); k++) {
                    // All six candidate strings are reset to "" for each record, so a field that
                    // is skipped cannot match with a value left over from the previous record.
                    sSTb = vcNo = customerNumber = name = mobile = planname = "";

                    if (data.get (k).customer_id != null) {
                        customerNumber = data.get (k).customer_id.substring (0, length);
                    }
                    // The name is cut only when it is at least as long as the query. A name
                    // shorter than the query stays "", so it can never equal a non-empty query.
                    if (data.get (k).name != null) {
                        if (data.get (k).name.length () >= length) {
                            name = data.get (k).name.substring (0, length);
                        }
                    }

                    if (data.get (k).mobile != null) {
                        mobile = data.get (k).mobile.substring (0, length);
                    }
                    // The STB number of the first connection is compared only when
                    // `AppConstant.clickgetpaid` is 1.
                    if (AppConstant.clickgetpaid == 1) {
                        if (data.get (k).connection != null && data.get (k).connection.size () > 0) {
                            if (data.get (k).connection.get (0).stb_no.length () >= length) {
                                sSTb = data.get (k).connection.get (0).stb_no.substring (0, length);
                            }
                        }
                    }
                    // The VC number is compared when the flag is 1 and the first connection's vcno
                    // is long enough. Otherwise the plan prefix is compared. For example, with the
                    // flag at 1 and a query of "ABC", a vcno of "AB" is too short, so the plan
                    // name is compared in its place.
                    if (AppConstant.clickgetpaid == 1
                            && data.get (k).connection != null && data.get (k).connection.size () > 0
                            && data.get (k).connection.get (0).vcno.length () >= length) {
                        vcNo = data.get (k).connection.get (0).vcno.substring (0, length);
                    } else {
                        if (data.get (k).connection != null && data.get (k).connection.size () > 0) {
                            if (data.get (k).connection.get (0).plan != null) {
                                if (data.get (k).connection.get (0).plan.length () >= length) {
                                    planname = data.get (k).connection.get (0).plan.substring (0, length);
                                }
                            }
                        }
                    }

                    // If the query is longer than every field of this record, including the first
                    // connection's STB, VC and plan, `filteredData` becomes the whole `data` list
                    // and the scan stops here. Matches added before this record are no longer in
                    // `filteredData`.
                    if (length > data.get (k).customer_id.length ()
                            && length > data.get (k).name.length ()
                            && length > data.get (k).mobile.length ()
                            && length > data.get (k).connection.get (0).stb_no.length ()
                            && length > data.get (k).connection.get (0).vcno.length ()
                            && length > data.get (k).connection.get (0).plan.length ()) {
                        filteredData = data;
                        return;
                    }
                    // A record matches when any one of its six prefixes equals the query, ignoring
                    // case. Prefixes left as "" can only equal a query of length 0, and that case
                    // never reaches this loop.
                    if (searchText.equalsIgnoreCase(customerNumber)
                            || searchText.equalsIgnoreCase(name)
                            || searchText.equalsIgnoreCase(mobile)
                            ||
                            searchText.equalsIgnoreCase (sSTb) || searchText.equalsIgnoreCase (vcNo) || searchText.equalsIgnoreCase (planname)) {
                        // The match is copied field by field into a new model, so `filteredData`
                        // holds different objects from `data`. Any field of GetPaidModel that is
                        // not assigned here is left at the value a new GetPaidModel() gives it.
                        GetPaidModel model = new GetPaidModel ();
                        model.name = data.get (k).name;
                        model.customer_id = data.get (k).customer_id;
                        model.address = data.get (k).address;
                        model.due_date = data.get (k).due_date;
                        model.current_charge = data.get (k).current_charge;
                        model.user_name = data.get (k).user_name;
                        model.previous_dues = data.get (k).previous_dues;
                        model.service_tax = data.get (k).service_tax;
                        model.entertainment_tax = data.get (k).entertainment_tax;
                        model.igst = data.get (k).igst;
                        model.blance = data.get (k).blance;
                        model.mobile = data.get (k).mobile;
                        model.noConnection = data.get (k).noConnection;
                        // The connection list is assigned by reference, not copied. The copy and
                        // the original share the same list and the same connection objects.
                        model.connection = data.get (k).connection;
                        model.total_amount = data.get (k).total_amount;
                        model.cgstper = data.get (k).cgstper;
                        model.igstper = data.get (k).igstper;
                        model.sgstper = data.get (k).sgstper;
                        model.last_payment = data.get (k).last_payment;
                        model.last_payment_date = data.get (k).last_payment_date;


                        filteredData.add (model);

                        // Reports the running count after each match. For example, three matching
                        // records produce calls with 1, 2 and 3.
                        getDatainterface.getdata (filteredData.size ());
                    }
                }
            } else {
                // An empty query makes `filteredData` point at the same list object as `data`,
                // with no copy made.
                filteredData = data;

            }
        } catch (Exception e) {
            getDatainterface.getdata (filteredData.size ());
            e.printStackTrace ();


        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates the row layout with attachToRoot set to false, because RecyclerView attaches
        // the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_transaction_history, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        // With a null or empty list nothing is bound. The holder then keeps whatever its views
        // showed before.
        if (data != null && data.size() > 0) {
            viewHolder.ivMode.setVisibility(View.VISIBLE);
            GetPaidModel getPaidModel = null;
            // The record is read by position. If the lookup throws, the exception is printed and
            // `getPaidModel` stays null.
            try {
                getPaidModel = data.get(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new listener is set on each bind, replacing the previous one on this recycled row.
            // It reads `data.get(i)` when the row is tapped, not when it is bound, so it sees any
            // change made to the list in between.
            viewHolder.llSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(context, GetPaidListActivity.class);
                        // The record is put into the intent as a Serializable under the key
                        // "INTENT_PAID_DATA", which GetPaidListActivity reads back with that key.
                        // A failed cast or start is caught and printed.
                        intent.putExtra("INTENT_PAID_DATA", (Serializable) data.get(i));
                        // setFlags replaces all earlier intent flags with FLAG_ACTIVITY_CLEAR_TOP.
                        // If GetPaidListActivity is already in the task, the activities above it
                        // are cleared.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);            } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The balance is parsed as a Double and compared with a strict greater-than. For
            // example, "12.5" shows bg_red, while "10" or "-3" shows bg_online. A null balance
            // clears the image.
            if (getPaidModel.blance != null) {
                if (Double.valueOf(getPaidModel.blance) > 10) {
                    viewHolder.ivMode.setImageResource(R.drawable.bg_red);
                } else {
                    viewHolder.ivMode.setImageResource(R.drawable.bg_online);
                }
            } else {
                viewHolder.ivMode.setImageDrawable(null);
            }

         // Only a list of exactly three labels fills the text views. The first label fills
         // tvCustomerId, the second tvName and the third tvTransactionId.
         if(labelNames!=null && labelNames.size()==3){
             setItems(labelNames.get(0),viewHolder,getPaidModel,i);
             setItemSecond(labelNames.get(1),viewHolder,getPaidModel,i);
             setItemsThird(labelNames.get(2),viewHolder,getPaidModel,i);

         }
        }
    }
    /**
     * Writes the record field named by `strName` into tvCustomerId. A label that matches no case
     * leaves the view as it was. Because switching on a null String throws, a null label is caught
     * below and also leaves the view unchanged.
     */
    private void setItems(String strName,ViewHolder viewHolder,GetPaidModel getPaidModel,int i) {


        try {
            switch (strName) {
                case "CustomerID":
                    if(getPaidModel.customer_id!=null) {
                        viewHolder.tvCustomerId.setText(getPaidModel.customer_id);
                    }else {
                        viewHolder.tvCustomerId.setText("");
                    }
                    break;
                // Only "Customer Name" and "User Name" set a text color here. A record with
                // exactly one connection is colored by that connection's status, turned into a
                // string: "20" gives colorRed, "2" gives blue, and any other value gives
                // colorBlack. A record with zero connections, several connections or a null list
                // also gets colorBlack.
                case "Customer Name":
                    if (data.get(i).connection != null && data.get(i).connection.size() == 1) {
                        if(String.valueOf(data.get(i).connection.get(0).status)!=null) {
                            if (String.valueOf(data.get(i).connection.get(0).status).equalsIgnoreCase("20")) {
                                viewHolder.tvCustomerId.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                            } else if (String.valueOf(data.get(i).connection.get(0).status).equalsIgnoreCase("2")) {
                                viewHolder.tvCustomerId.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            } else {
                                viewHolder.tvCustomerId.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                            }
                        }
                    } else {
                        viewHolder.tvCustomerId.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                    }
                    if(getPaidModel.name!=null) {
                        viewHolder.tvCustomerId.setText(getPaidModel.name);
                    }else {
                        viewHolder.tvCustomerId.setText("");
                    }
                    break;
                // Address, customer ID and mobile have no connection dependency. A null value
                // shows "" so that a recycled row does not keep the text from an earlier record.
                case "Address":
                    if(getPaidModel.address!=null) {
                        viewHolder.tvCustomerId.setText(getPaidModel.address);
                    }else {
                        viewHolder.tvCustomerId.setText("");
                    }
                    break;
                case "STB Number":
                    // A null or empty connection list shows an empty string. Expiry Date and VC
                    // Number behave the same way.
                    if(getPaidModel.connection!=null && !getPaidModel.connection.isEmpty() && getPaidModel.connection.get(0).stb_no!=null) {
                        viewHolder.tvCustomerId.setText(getPaidModel.connection.get(0).stb_no);
                    }else {
                        viewHolder.tvCustomerId.setText("");
                    }
                    break;
                case "VC Number":
                    if(getPaidModel.connection!=null && !getPaidModel.connection.isEmpty() && getPaidModel.connection.get(0).vcno!=null) {
                        viewHolder.tvCustomerId.setText(getPaidModel.connection.get(0).vcno);
                    }else {
                        viewHolder.tvCustomerId.setText("");
                    }
                    break;
                case "Expiry Date":
                    if(getPaidModel.connection!=null && !getPaidModel.connection.isEmpty() && getPaidModel.connection.get(0).plan_end_date!=null) {
                        viewHolder.tvCustomerId.setText(getPaidModel.connection.get(0).plan_end_date);
                    }else {
                        viewHolder.tvCustomerId.setText("");
                    }
                    break;
                // Uses the same status coloring as "Customer Name", applied before the user name
                // is shown.
                case "User Name":
                    if (data.get(i).connection != null && data.get(i).connection.size() == 1) {
                        if (String.valueOf(data.get(i).connection.get(0).status) != null) {
                            if (String.valueOf(data.get(i).connection.get(0).status).equalsIgnoreCase("20")) {
                                viewHolder.tvCustomerId.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                            } else if (String.valueOf(data.get(i).connection.get(0).status).equalsIgnoreCase("2")) {
                                viewHolder.tvCustomerId.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            } else {
                                viewHolder.tvCustomerId.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                            }
                        }
                    } else {
                        viewHolder.tvCustomerId.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));

                    }
                    if(getPaidModel.user_name!=null) {
                        viewHolder.tvCustomerId.setText(getPaidModel.user_name);
                    }else {
                        viewHolder.tvCustomerId.setText("");
                    }
                    break;
                case "Mobile":
                    if(getPaidModel.mobile!=null) {
                        viewHolder.tvCustomerId.setText(getPaidModel.mobile);
                    }else {
                        viewHolder.tvCustomerId.setText("");
                    }
                    break;
            }
        }catch (Exception e){
   e.printStackTrace ();
        }
    }
    /**
     * Same label-to-field mapping as setItems, but it writes to tvName, the second column. Changes
     * to the mapping must be made in all three setters to keep the columns consistent.
     */
    private void setItemSecond(String strName,ViewHolder viewHolder,GetPaidModel getPaidModel,int i) {
        try {
            switch (strName) {
                case "CustomerID":
                    if(getPaidModel.customer_id!=null) {
                        viewHolder.tvName.setText(getPaidModel.customer_id);
                    }else {
                        viewHolder.tvName.setText("");
                    }
                    break;
                case "Customer Name":
                    // Status coloring for the second column: a single connection with status "20"
                    // gives red, "2" gives blue, and anything else, or any other number of
                    // connections, gives black.
                    if (data.get(i).connection != null && data.get(i).connection.size() == 1) {
                        if(String.valueOf(data.get(i).connection.get(0).status) !=null) {
                            if (String.valueOf(data.get(i).connection.get(0).status).equalsIgnoreCase("20")) {
                                viewHolder.tvName.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                            } else if (String.valueOf(data.get(i).connection.get(0).status).equalsIgnoreCase("2")) {
                                viewHolder.tvName.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            } else {
                                viewHolder.tvName.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                            }
                        }
                    } else {
                        viewHolder.tvName.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));

                    }
                    if(getPaidModel.name!=null) {
                        viewHolder.tvName.setText(getPaidModel.name);
                    }else {
                        viewHolder.tvName.setText("");
                    }
                    break;
                case "Address":
                    if(getPaidModel.address!=null) {
                        viewHolder.tvName.setText(getPaidModel.address);
                    }else {
                        viewHolder.tvName.setText("");
                    }
                    break;
                case "STB Number":
                    // The first connection is read only after a null and empty check on the list
                    // and on stb_no, so a missing value shows "" instead of throwing.
                    if(getPaidModel.connection!=null && !getPaidModel.connection.isEmpty() && getPaidModel.connection.get(0).stb_no!=null) {
                        viewHolder.tvName.setText(getPaidModel.connection.get(0).stb_no);
                    }else {
                        viewHolder.tvName.setText("");
                    }
                    break;
                case "VC Number":
                    if(getPaidModel.connection!=null && !getPaidModel.connection.isEmpty() && getPaidModel.connection.get(0).vcno!=null) {
                        viewHolder.tvName.setText(getPaidModel.connection.get(0).vcno);
                    }else {
                        viewHolder.tvName.setText("");
                    }
                    break;
                case "Expiry Date":
                    if(getPaidModel.connection!=null && !getPaidModel.connection.isEmpty() && getPaidModel.connection.get(0).plan_end_date!=null) {
                        viewHolder.tvName.setText(getPaidModel.connection.get(0).plan_end_date);
                    }else {
                        viewHolder.tvName.setText("");
                    }
                    break;
                case "User Name":
                    if (data.get(i).connection != null && data.get(i).connection.size() == 1) {
                        if(String.valueOf(data.get(i).connection.get(0).status) !=null) {
                            if (String.valueOf(data.get(i).connection.get(0).status).equalsIgnoreCase("20")) {
                                viewHolder.tvName.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                            } else if (String.valueOf(data.get(i).connection.get(0).status).equalsIgnoreCase("2")) {
                                viewHolder.tvName.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            } else {
                                viewHolder.tvName.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                            }
                        }
                    } else {
                        viewHolder.tvName.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));

                    }
                    if(getPaidModel.user_name!=null) {
                        viewHolder.tvName.setText(getPaidModel.user_name);
                    }else {
                        viewHolder.tvName.setText("");
                    }
                    break;
                case "Mobile":
                    if(getPaidModel.mobile!=null) {
                        viewHolder.tvName.setText(getPaidModel.mobile);
                    }else {
                        viewHolder.tvName.setText("");
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace ();
        }
    }
    /**
     * Same mapping again, writing to tvTransactionId, the third column.
     */
    private void setItemsThird(String strName,ViewHolder viewHolder,GetPaidModel getPaidModel,int i) {


        try {
            switch (strName) {
                case "CustomerID":
                    if(getPaidModel.customer_id!=null) {
                        viewHolder.tvTransactionId.setText(getPaidModel.customer_id);
                    }else {
                        viewHolder.tvTransactionId.setText("");
                    }
                    break;
                case "Customer Name":
                    // Status coloring for the third column, with the same rule as the other two
                    // setters.
                    if (data.get(i).connection != null && data.get(i).connection.size() == 1) {
                        if (String.valueOf(data.get(i).connection.get(0).status) != null) {
                            if (String.valueOf(data.get(i).connection.get(0).status).equalsIgnoreCase("20")) {
                                viewHolder.tvTransactionId.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                            } else if (String.valueOf(data.get(i).connection.get(0).status).equalsIgnoreCase("2")) {
                                viewHolder.tvTransactionId.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            } else {
                                viewHolder.tvTransactionId.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                            }
                        }
                    } else {
                        viewHolder.tvTransactionId.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));

                    }
                    if(getPaidModel.name!=null) {
                        viewHolder.tvTransactionId.setText(getPaidModel.name);
                    }else {
                        viewHolder.tvTransactionId.setText("");
                    }
                    break;
                case "Address":
                    if(getPaidModel.address!=null) {
                        viewHolder.tvTransactionId.setText(getPaidModel.address);
                    }else {
                        viewHolder.tvTransactionId.setText("");
                    }
                    break;
                case "STB Number":
                    if(getPaidModel.connection!=null && !getPaidModel.connection.isEmpty() && getPaidModel.connection.get(0).stb_no!=null) {
                        viewHolder.tvTransactionId.setText(getPaidModel.connection.get(0).stb_no);
                    }else {
                        viewHolder.tvTransactionId.setText("");
                    }
                    break;
                case "VC Number":
                    if(getPaidModel.connection!=null && !getPaidModel.connection.isEmpty() && getPaidModel.connection.get(0).vcno!=null) {
                        viewHolder.tvTransactionId.setText(getPaidModel.connection.get(0).vcno);
                    }else {
                        viewHolder.tvTransactionId.setText("");
                    }
                    break;
                case "Expiry Date":
                    // The expiry date is the first connection's plan_end_date, shown as the raw
                    // string without any date formatting.
                    if(getPaidModel.connection!=null && !getPaidModel.connection.isEmpty() && getPaidModel.connection.get(0).plan_end_date!=null) {
                        viewHolder.tvTransactionId.setText(getPaidModel.connection.get(0).plan_end_date);
                    }else {
                        viewHolder.tvTransactionId.setText("");
                    }
                    break;
                case "User Name":
                    if (data.get(i).connection != null && data.get(i).connection.size() == 1) {
                        if(String.valueOf(data.get(i).connection.get(0).status) !=null) {
                            if (String.valueOf(data.get(i).connection.get(0).status).equalsIgnoreCase("20")) {
                                viewHolder.tvTransactionId.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                            } else if (String.valueOf(data.get(i).connection.get(0).status).equalsIgnoreCase("2")) {
                                viewHolder.tvTransactionId.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            } else {
                                viewHolder.tvTransactionId.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                            }
                        }
                    } else {
                        viewHolder.tvTransactionId.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));

                    }
                    if(getPaidModel.user_name!=null) {
                        viewHolder.tvTransactionId.setText(getPaidModel.user_name);
                    }else {
                        viewHolder.tvTransactionId.setText("");
                    }
                    break;
                case "Mobile":
                    if(getPaidModel.mobile!=null) {
                        viewHolder.tvTransactionId.setText(getPaidModel.mobile);
                    }else {
                        viewHolder.tvTransactionId.setText("");
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace ();
        }
    }

    /**
     * Returns the size of `data` whether or not a query is set, so the row count and the records
     * bound always come from the same list.
     */
    @Override
    public int getItemCount() {
        if (searchText.length()>0)
            return data.size ();
        else
            return data.size();
    }

    /**
     * Caches the five views of a row so that binding does not repeat the findViewById lookups. The
     * three text views are the targets of the three label setters, in the order tvCustomerId,
     * tvName, tvTransactionId.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvCustomerId;
        TextView tvTransactionId;
        LinearLayout llSelect;
        ImageView ivMode;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            // tvCustomerId is bound to R.id.tvId. It receives the first label's field, which is
            // not necessarily the customer ID.
            tvCustomerId = (TextView) itemView.findViewById(R.id.tvId);
            tvTransactionId = (TextView) itemView.findViewById(R.id.tv_transaction_id);
            // llSelect is the view that gets the row tap listener, so taps on it open
            // GetPaidListActivity.
            llSelect = (LinearLayout) itemView.findViewById(R.id.llselect);
            ivMode = (ImageView) itemView.findViewById(R.id.ivMode);
        }
    }
}
