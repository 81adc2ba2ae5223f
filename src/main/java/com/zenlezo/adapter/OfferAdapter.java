/*
 * Shows a list of offers as images in a RecyclerView, one picture per row. Each row loads its
 * picture from the image base address joined with the item's small-image path. Tapping the picture
 * opens AddConnectionActivity with the item's detail address, action target and caption. The list
 * is kept by reference, so a caller that changes it has to notify the adapter itself.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.zenlezo.R;
import com.zenlezo.activity.AddConnectionActivity;
import com.zenlezo.webServices.ListItems;

import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.ViewHolder> {
    private int clickPosition = -1;
    private LayoutInflater inflater;
    private String baseUrl, detailBaseUrl;
    private String isClick;
    private Context context;
    private List<ListItems> myList;

    /**
     * Mind the argument order: detailUrl comes before url. The first is the base for the detail
     * page address and the second the base for image paths; both are plain strings, so swapping
     * them still compiles.
     */
    public OfferAdapter(Context context, String detailUrl, String url, List<ListItems> myList) {
        this.context = context;
        this.myList = myList;
        this.baseUrl = url;
        this.detailBaseUrl = detailUrl;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.image_view_pager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The image address is baseUrl followed by image_sm, e.g. a base of "…/img/" and a path of
        // "a.png" give "…/img/a.png". fit() scales to the view's size, and one drawable serves
        // both while loading and on error. The two memory policies make Picasso skip its memory
        // cache on read and not store the result there, so every bind loads the image again.
        Picasso.with(context)
                .load(baseUrl + myList.get(position).image_sm)
                .fit()
                .placeholder(R.drawable.payfast_web_logo)
                .error(R.drawable.payfast_web_logo)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(holder.imageViewMain);

        holder.imageViewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddConnectionActivity.class);
                // The detail page address is detailBaseUrl with the item's id appended; the target
                // and caption pass through unchanged.
                intent.putExtra("webUrl", detailBaseUrl + myList.get(position).id);
                intent.putExtra("targetUrl", myList.get(position).action_target);
                intent.putExtra("caption_text", myList.get(position).action_caption);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageViewMain;
        private HtmlTextView tvQuestion, tvAnswer;

        /**
         * The view is looked up once per holder, so binding only loads the image and sets the
         * listener.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imageViewMain = itemView.findViewById(R.id.imageViewMain);
        }
    }
}
