/*
 * Drives a grid of menu tiles, each with an icon and label from an ItemModel. Tapping a tile
 * checks connectivity and, for employees, a per-feature permission flag stored in preferences. It
 * then opens the matching screen, shows an error, or hands a dashboard or reminder request to
 * CommonUtils.encryptMethod. Whatever the outcome, the tapped tile is then marked as the only
 * selected one and the grid is redrawn, and binding paints the selected tile with a blue circle
 * and a highlighted icon. A "getPaid" int preference is written as 1 when a payment screen opens
 * and 0 when tiles 0, 1, 3, 4 or 5 open theirs; it keeps tile 2 highlighted across rebinds. The
 * list order must match the hard-coded positions 0 to 7.
 */
package com.zenlezo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.activity.BillDuesActivity;
import com.zenlezo.activity.ComplaintRecievedActivity;
import com.zenlezo.activity.GetPaidActivity;
import com.zenlezo.activity.GetPaidOnlineActivity;
import com.zenlezo.activity.ReportActivity;
import com.zenlezo.activity.SubscriberActivity;
import com.zenlezo.activity.TransactionHistoryActivity;
import com.zenlezo.model.ItemModel;
import com.zenlezo.utils.CommonUtils;

import java.util.List;

public class PsrmsAdapter extends RecyclerView.Adapter<PsrmsAdapter.ViewHolder> {
    static int counter = 0;
    Context context;
    Fragment fragment;
    LayoutInflater inflater;
    private List<ItemModel> myList;

    /**
     * context must be an Activity, because the click handler casts it to Activity to show
     * snackbars. It is also the source of every preference read and write.
     */
    public PsrmsAdapter(Context context, List<ItemModel> myList) {
        this.myList = myList;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every tile uses the same row_grid_item layout; viewType is not consulted.
        View view = inflater.inflate(R.layout.row_grid_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ItemModel model = myList.get(position);
        // Icon and background are reset to the defaults on every bind because holders are
        // recycled. Without the reset, a holder last bound to a highlighted tile would keep the
        // blue circle and highlighted icon.
        holder.ivImageIconGreen.setImageResource(model.getImageIcon());
        holder.tvName.setText(model.getGridItem());

        holder.flGreen.setBackgroundResource(R.drawable.bg_cicular);

        // Tile 2 is highlighted whenever the stored "getPaid" value is 1, independent of its
        // selectedFrame, so it stays highlighted after the payment screen was opened.
        if (CommonUtils.getIntPreferences(context, "getPaid") == 1) {
            if (position == 2) {
                holder.flGreen.setBackgroundResource(R.drawable.bg_blue_circle);
                holder.ivImageIconGreen.setImageResource(R.mipmap.hfour_s);
            }
        }
        // Each position has its own highlighted icon, and a selected tile at a position above 7
        // keeps the default look. Tile 5 is highlighted only for non-employees; for employees it
        // keeps its default circle even when selected.
        if (model.selectedFrame == true) {
            switch (position) {
                case 0:
                    holder.flGreen.setBackgroundResource(R.drawable.bg_blue_circle);
                    holder.ivImageIconGreen.setImageResource(R.mipmap.hsix_s);
                    break;
                case 1:
                    holder.flGreen.setBackgroundResource(R.drawable.bg_blue_circle);
                    holder.ivImageIconGreen.setImageResource(R.mipmap.hthree_s);
                    break;
                case 2:
                    holder.flGreen.setBackgroundResource(R.drawable.bg_blue_circle);
                    holder.ivImageIconGreen.setImageResource(R.mipmap.hfour_s);
                    break;
                case 3:
                    holder.flGreen.setBackgroundResource(R.drawable.bg_blue_circle);
                    holder.ivImageIconGreen.setImageResource(R.mipmap.htwo_s);
                    break;
                case 4:
                    holder.flGreen.setBackgroundResource(R.drawable.bg_blue_circle);
                    holder.ivImageIconGreen.setImageResource(R.mipmap.hfive_s);
                    break;
                case 5:
                    if (!CommonUtils.getPreferencesBoolean(context, "is_employee")) {
                        holder.flGreen.setBackgroundResource(R.drawable.bg_blue_circle);
                        holder.ivImageIconGreen.setImageResource(R.mipmap.h_s);
                    }

                    break;
                case 6:
                    holder.flGreen.setBackgroundResource(R.drawable.bg_blue_circle);
                    holder.ivImageIconGreen.setImageResource(R.mipmap.dashboard_white);
                    break;
                case 7:
                    holder.flGreen.setBackgroundResource(R.drawable.bg_blue_circle);
                    holder.ivImageIconGreen.setImageResource(R.mipmap.reminder_white);
                    break;
            }
        }

        holder.llBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cases 0, 1, 3, 4 and 5 follow one pattern. Offline, they show the connection
                // error. Online, an employee opens the screen only if that feature's permission
                // flag is true and otherwise sees a snackbar, while non-employees always open it.
                // Each opening writes "getPaid" as 0, which drops tile 2's forced highlight on the
                // next bind.
                switch (position) {
                    case 0:
                        if (CommonUtils.isOnline(context)) {
                            if (CommonUtils.getPreferencesBoolean(context, "is_employee")) {
                                if (CommonUtils.getPreferencesBoolean(context, "subscriber_permission")) {
                                    CommonUtils.saveIntPreferences(context, "getPaid", 0);
                                    Intent intent = new Intent(context, SubscriberActivity.class);
                                    context.startActivity(intent);
                                } else {
                                    CommonUtils.showErrorSnackBar((Activity) context, context.getString(R.string.not_authorized_view_subscriber));
                                }

                            } else {

                                CommonUtils.saveIntPreferences(context, "getPaid", 0);
                                Intent intent = new Intent(context, SubscriberActivity.class);
                                context.startActivity(intent);
                            }
                        } else {
                            CommonUtils.showConnectionError(context);
                        }
                        break;
                    case 1:
                        if (CommonUtils.isOnline(context)) {
                            if (CommonUtils.getPreferencesBoolean(context, "is_employee")) {
                                if (CommonUtils.getPreferencesBoolean(context, "billdues_permission")) {
                                    CommonUtils.saveIntPreferences(context, "getPaid", 0);

                                    Intent intent = new Intent(context, BillDuesActivity.class);
                                    context.startActivity(intent);
                                } else {
                                    CommonUtils.showErrorSnackBar((Activity) context, context.getString(R.string.not_authorized_view_billdue));
                                }
                            } else {

                                CommonUtils.saveIntPreferences(context, "getPaid", 0);

                                Intent intent = new Intent(context, BillDuesActivity.class);
                                context.startActivity(intent);
                            }

                        } else {
                            CommonUtils.showConnectionError(context);
                        }
                        break;
                    // Tile 2 does no live connectivity check. The stored "is_online" flag only
                    // picks between GetPaidActivity when false and GetPaidOnlineActivity when
                    // true. Both paths apply the same employee permission check and write
                    // "getPaid" as 1 after starting the screen.
                    case 2:
                        if (!CommonUtils.getPreferencesBoolean(context, "is_online")) {

                            if (CommonUtils.getPreferencesBoolean(context, "is_employee")) {
                                if (CommonUtils.getPreferencesBoolean(context, "getpaid_permission")) {
                                    Intent intent2 = new Intent(context, GetPaidActivity.class);
                                    context.startActivity(intent2);

                                    CommonUtils.saveIntPreferences(context, "getPaid", 1);
                                } else {
                                    CommonUtils.showErrorSnackBar((Activity) context, context.getString(R.string.not_authorized_view_getpaid));
                                }

                            } else {

                                Intent intent2 = new Intent(context, GetPaidActivity.class);
                                context.startActivity(intent2);
                                CommonUtils.saveIntPreferences(context, "getPaid", 1);
                            }
                        } else {

                                if (CommonUtils.getPreferencesBoolean(context, "is_employee")) {
                                    if (CommonUtils.getPreferencesBoolean(context, "getpaid_permission")) {
                                        Intent intent2 = new Intent(context, GetPaidOnlineActivity.class);
                                        context.startActivity(intent2);
                                        CommonUtils.saveIntPreferences(context, "getPaid", 1);
                                    } else {
                                        CommonUtils.showErrorSnackBar((Activity) context, context.getString(R.string.not_authorized_view_getpaid));
                                    }

                                } else {

                                    Intent intent2 = new Intent(context, GetPaidOnlineActivity.class);
                                    context.startActivity(intent2);
                                    CommonUtils.saveIntPreferences(context, "getPaid", 1);
                                }

                        }
                        break;
                    case 3:
                        if (CommonUtils.isOnline(context)) {
                            if (CommonUtils.getPreferencesBoolean(context, "is_employee")) {
                                if (CommonUtils.getPreferencesBoolean(context, "transaction_permission")) {
                                    CommonUtils.saveIntPreferences(context, "getPaid", 0);
                                    Intent intent1 = new Intent(context, TransactionHistoryActivity.class);
                                    context.startActivity(intent1);
                                } else {
                                    CommonUtils.showErrorSnackBar((Activity) context, context.getString(R.string.not_authorized_view_transactions));
                                }
                            } else {

                                CommonUtils.saveIntPreferences(context, "getPaid", 0);
                                Intent intent1 = new Intent(context, TransactionHistoryActivity.class);
                                context.startActivity(intent1);
                            }

                        } else {
                            CommonUtils.showConnectionError(context);
                        }
                        break;
                    case 4:
                        if (CommonUtils.isOnline(context)) {
                            if (CommonUtils.getPreferencesBoolean(context, "is_employee")) {
                                if (CommonUtils.getPreferencesBoolean(context, "complaint_permission")) {
                                    CommonUtils.saveIntPreferences(context, "getPaid", 0);
                                    Intent intent4 = new Intent(context, ComplaintRecievedActivity.class);
                                    context.startActivity(intent4);
                                } else {
                                    CommonUtils.showErrorSnackBar((Activity) context, context.getString(R.string.not_authorized_view_complaints));
                                }

                            } else {
                                CommonUtils.saveIntPreferences(context, "getPaid", 0);
                                Intent intent4 = new Intent(context, ComplaintRecievedActivity.class);
                                context.startActivity(intent4);
                            }
                        } else {
                            CommonUtils.showConnectionError(context);
                        }

                        break;
                    case 5:
                        if (CommonUtils.isOnline(context)) {
                            if (CommonUtils.getPreferencesBoolean(context, "is_employee")) {
                                if (CommonUtils.getPreferencesBoolean(context, "report_permission")) {
                                    CommonUtils.saveIntPreferences(context, "getPaid", 0);
                                    Intent intent5 = new Intent(context, ReportActivity.class);
                                    context.startActivity(intent5);
                                } else {
                                    CommonUtils.showErrorSnackBar((Activity) context, context.getString(R.string.not_authorized_view_reports));
                                }
                            } else {
                                CommonUtils.saveIntPreferences(context, "getPaid", 0);
                                Intent intent5 = new Intent(context, ReportActivity.class);
                                context.startActivity(intent5);
                            }

                        } else {
                            CommonUtils.showConnectionError(context);
                        }
                        break;

                    // Tiles 6 and 7 neither check connectivity nor change "getPaid". They pass a
                    // preference key, a base address and a localized title to
                    // CommonUtils.encryptMethod. For the dashboard, employees and non-employees
                    // pass different keys.
                    case 6:

                        if (CommonUtils.getPreferencesBoolean(context, "is_employee")) {
                            CommonUtils.encryptMethod(context, "employeeDashboard", "https://www.portal.example/partner/auth?token=", context.getString(R.string.dashboard));
                        } else {
                            CommonUtils.encryptMethod(context, "partnerDashboard", "https://www.portal.example/partner/auth?token=", context.getString(R.string.dashboard));
                        }

                        break;
                    case 7:
                        if (CommonUtils.getPreferencesBoolean(context, "is_employee")) {
                            CommonUtils.encryptMethod(context, "reminder", "https://www.portal.example/partner/auth?token=", context.getString(R.string.reminder));
                        } else {
                            CommonUtils.encryptMethod(context, "reminder", "https://www.portal.example/partner/auth?token=", context.getString(R.string.reminder));
                        }
                        break;
                }
                // Runs after every tap, including denied or offline ones, so the tapped tile shows
                // as selected anyway. Exactly one item ends with selectedFrame true, and
                // notifyDataSetChanged rebinds all tiles so the previous highlight is cleared. set
                // writes each item back into its slot, so the list must support set or this
                // throws.
                for (int i = 0; i < myList.size(); i++) {
                    if (i == position) {
                        ItemModel itemModel = myList.get(i);
                        itemModel.selectedFrame = true;
                        myList.set(i, itemModel);
                    } else {
                        ItemModel itemModel = myList.get(i);
                        itemModel.selectedFrame = false;
                        myList.set(i, itemModel);
                    }
                }
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return myList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImageIconGreen;
        TextView tvName;
        LinearLayout llBackground;
        FrameLayout flGreen;

        /**
         * Each holder registers its own listener, which removes itself after the first layout. A
         * holder therefore keeps the circle size from its first layout even if the cell is later
         * resized.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            ivImageIconGreen = itemView.findViewById(R.id.iv_image_icon_green);
            flGreen = itemView.findViewById(R.id.fl_green);

            llBackground = itemView.findViewById(R.id.ll_background);
            llBackground.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // runs once after layout, sizing the circle from the measured cell
                            llBackground.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int width = llBackground.getMeasuredWidth();
                            int height = llBackground.getMeasuredHeight();
                            // When "large_size" is false, the circle becomes a square of (width +
                            // height) / 6 pixels, e.g. a 300 by 240 cell gives 540 / 6 = 90. When
                            // the flag is true, the size from the layout file stays.
                            if (!CommonUtils.getPreferencesBoolean(context, "large_size")) {
                                int size = (width + height) / 6;
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                                flGreen.setLayoutParams(params);
                            }
                        }
                    });

        }


    }
}
