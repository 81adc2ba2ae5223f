/*
 * Supplies the navigation drawer rows of HomeActivity from a list of DrawerItem, each row showing
 * an icon and a name. Rows are recycled through a holder kept in the view's tag. A tap on a row's
 * background passes that item's icon resource id and name to the activity's SelectItem.
 */
package com.zenlezo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlezo.R;
import com.zenlezo.activity.HomeActivity;
import com.zenlezo.model.DrawerItem;

import java.util.List;

public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {
    private final String TAG = "CustomDrawerAdapter";

    private Context context;
    private int layoutResID;
    private HomeActivity activity;

    private List<DrawerItem> drawerItemList;

    /**
     * Takes HomeActivity rather than any Context so the tap can call SelectItem, and so the
     * context can be cast to Activity to get its layout inflater.
     */
    public CustomDrawerAdapter(HomeActivity context, int layoutResourceID,
                               List<DrawerItem> listItems) {
        super(context, layoutResourceID, listItems);
        this.activity = context;
        this.context = context;
        this.drawerItemList = listItems;
        this.layoutResID = layoutResourceID;

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        DrawerItemHolder drawerHolder = new DrawerItemHolder();
        View view = convertView;

        // Only a new row is inflated and has its children looked up; a recycled view brings its
        // holder back from its tag. The grey tint set here stays on the icon across recycling,
        // because setImageDrawable keeps the ImageView's color filter.
        if (view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            drawerHolder = new DrawerItemHolder();


            view = inflater.inflate(layoutResID, null, false);
            drawerHolder.ItemName = (TextView) view
                    .findViewById(R.id.drawer_itemName);
            drawerHolder.llBackground = (LinearLayout) view.findViewById(R.id.llBackground);
            drawerHolder.icon = (ImageView) view.findViewById(R.id.drawer_icon);
            drawerHolder.icon.setColorFilter(context.getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
            view.setTag(drawerHolder);

        } else {
            drawerHolder = (DrawerItemHolder) view.getTag();
        }

        DrawerItem dItem = this.drawerItemList.get(position);

        drawerHolder.icon.setImageDrawable(view.getResources().getDrawable(dItem.getImgResID()));
        drawerHolder.ItemName.setText(dItem.getItemName());

        // Set again on every call, so the listener uses this row's position and not the one the
        // recycled view showed before.
        drawerHolder.llBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.SelectItem(drawerItemList.get(position).getImgResID(), drawerItemList.get(position).getItemName());
            }
        });
        return view;
    }

    private static class DrawerItemHolder {
        TextView ItemName;
        ImageView icon;
        LinearLayout llBackground;

    }


}
