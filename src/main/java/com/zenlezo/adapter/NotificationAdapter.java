/*
 * Shows notifications in a swipeable RecyclerView built on RecyclerSwipeAdapter; each row shows
 * its type, its message cut to 60 characters and a formatted time. Tapping the icon switches the
 * message between full and cut text, tracked by the model's isClicked flag. Opening a swipe cuts
 * the text again, disables the icon until the swipe closes, and tells ShadowNotificationInterface
 * whether the first row is the one swiped. Tapping the delete area sends the notification id to
 * the delete API; on a "200" response all swipes are closed, the item is removed from the list and
 * every row is rebound.
 */
package com.zenlezo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.interfaces.ShadowNotificationInterface;
import com.zenlezo.model.NotificationModel;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationAdapter extends RecyclerSwipeAdapter<NotificationAdapter.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    private List<NotificationModel> myList;
    private ShadowNotificationInterface shadowNotificationInterface;
    boolean isSwipped;

    public NotificationAdapter(Context context, List<NotificationModel> myList, ShadowNotificationInterface shadowNotificationInterface) {
        this.myList = myList;
        this.context = context;
        this.shadowNotificationInterface = shadowNotificationInterface;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_notification_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.ivDelete.setColorFilter(context.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        holder.ivNotification.setColorFilter(context.getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        // mItemManger, inherited from RecyclerSwipeAdapter, tracks each position's open or closed
        // swipe state, so a recycled row shows the state of its new position.
        mItemManger.bindView(holder.swipeLayout, position);
        // Resetting the flag on every bind means a row scrolled back into view always starts with
        // its message cut.
        myList.get(position).isClicked = false;
        // Attaches the delete-area click handler for this holder.
        holder.bind(position);
        NotificationModel currentdataList = myList.get(position);
        holder.tvNotification.setText(currentdataList.notification_type != null ? currentdataList.notification_type : "");
        // long messages are cut to 60 characters until expanded
        if (currentdataList.notification != null) {
            // For example, a 75-character message shows its first 60 characters plus "...", 63
            // characters in all; a message of exactly 60 characters is shown whole.
            if ((currentdataList.notification.length()) > 60) {
                String cutString = currentdataList.notification.substring(0, 60) + "...";
                holder.tvNotificationMessage.setText(cutString);
            } else {
                holder.tvNotificationMessage.setText(currentdataList.notification);
            }
        } else {
            holder.tvNotificationMessage.setText("");
        }

        if (currentdataList.created_on != null) {
            holder.tvNotificationTime.setText(CommonUtils.parseDateTime(currentdataList.created_on));
        } else {
            holder.tvNotificationTime.setText("");
        }


        // The previous bind's listener is removed first; otherwise a recycled holder would keep
        // firing callbacks that captured an older item and position.
        if (holder.swipeListener != null) {
            holder.swipeLayout.removeSwipeListener(holder.swipeListener);
        }
        holder.swipeListener = new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                // Icon taps are blocked while the row is swiped open and allowed again in onClose.
                holder.ivNotification.setClickable(false);
                if (currentdataList.notification != null && (currentdataList.notification.length()) > 60) {
                    String cutString = currentdataList.notification.substring(0, 60) + "...";
                    holder.tvNotificationMessage.setText(cutString);
                    currentdataList.isClicked = false;
                } else {
                    holder.tvNotificationMessage.setText(currentdataList.notification);
                    currentdataList.isClicked = false;
                }
                // Uses the position captured at bind time; onSwipped receives true only for the
                // first row.
                if (position == 0) {
                    shadowNotificationInterface.onSwipped(true);
                } else {
                    shadowNotificationInterface.onSwipped(false);
                }
            }


            @Override
            public void onOpen(SwipeLayout layout) {
                if (position == 0) {
                    shadowNotificationInterface.onSwipped(true);
                } else {
                    shadowNotificationInterface.onSwipped(false);
                }

            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
                holder.ivNotification.setClickable(true);
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        };
        holder.swipeLayout.addSwipeListener(holder.swipeListener);

        holder.ivNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap shows the whole text, since substring runs over the full length,
                // and the next tap cuts it to 60 characters again. Exceptions from substring, for
                // a null message or, in the cutting branch, one shorter than 60 characters, are
                // caught and printed, and the text and flag stay as they were.
                if (!currentdataList.isClicked) {
                    try {
                        String cutString = currentdataList.notification.substring(0, currentdataList.notification.length());
                        holder.tvNotificationMessage.setText(cutString);
                        currentdataList.isClicked = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        String cutString = currentdataList.notification.substring(0, 60) + "...";
                        holder.tvNotificationMessage.setText(cutString);
                        currentdataList.isClicked = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    /**
     * Does nothing while offline. Otherwise it shows a progress dialog and posts a JSON body with
     * notification_id, taken from the item at the given adapter position, to the delete endpoint.
     */
    private void callNotificationListApi(int position) {
        if (CommonUtils.isOnline(context)) {
            CommonUtils.showProgressDialog(context);
            new DistributorSession(context);
            final JsonObject body = new JsonObject();
            body.addProperty("notification_id", myList.get(position).notification_id);
            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callNotificationDelete(body);
            PrintLog.printMsg(context, "API url ---" + call.request().url());
            PrintLog.printMsg(context, "API request  ---" + body.toString());
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(context);
                    // A null response or body only dismisses the dialog, with no message shown.
                    if (response != null && response.body() != null) {
                        // An empty or missing response code shows the generic
                        // server-not-responding snackbar; any code other than "200" shows the
                        // server's message only when that message is non-empty.
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(context, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // All swipes are closed before removal, because swipe state is
                                // keyed by position and the rows shift up after the item is
                                // removed.
                                mItemManger.closeAllItems();
                                // Removes by the index captured when the request was sent, then
                                // rebinds every row.
                                myList.remove(position);
                                notifyDataSetChanged();
                            } else {
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    // The snackbar needs an Activity, so the context given to this
                                    // adapter must be one.
                                    CommonUtils.showErrorSnackBar((Activity) context, response.body().responseMessage);
                                }
                            }
                        } else {
                            CommonUtils.showErrorSnackBar((Activity) context, context.getResources().getString(R.string.server_not_responding));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    // On network failure the dialog is dismissed and the server-not-responding
                    // snackbar is shown; the list is left unchanged.
                    CommonUtils.disMissProgressDialog(context);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar((Activity) context, context.getResources().getString(R.string.server_not_responding));

                }
            });
        }
    }

    /**
     * Keeps the current swipe listener so the next bind can remove it before adding its own.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvNotification, tvNotificationMessage, tvNotificationTime, undoButton;
        private ImageView ivNotification;
        private SwipeLayout swipeLayout;
        private SwipeLayout.SwipeListener swipeListener;
        private LinearLayout llDelete, llCompleteRow;
        private ImageView ivDelete;


        public ViewHolder(View itemView) {
            super(itemView);
            tvNotification = itemView.findViewById(R.id.tv_notification);
            tvNotificationMessage = itemView.findViewById(R.id.tv_notification_message);
            tvNotificationTime = itemView.findViewById(R.id.tv_notification_time);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            llDelete = itemView.findViewById(R.id.llDelete);
            llCompleteRow = itemView.findViewById(R.id.llCompleteRow);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            ivNotification = itemView.findViewById(R.id.iv_notification);

        }

        public void bind(int position) {
            llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete request goes out only while the list has items, using the
                    // holder's position at the time of the tap, not the position from bind.
                    if (getItemCount() != 0) {
                        callNotificationListApi(getAdapterPosition());
                    }
                }
            });

        }
    }
}
