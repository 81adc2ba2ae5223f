/*
 * Feeds a ViewPager2 image carousel from a list of ListItems, loading each slide's image from
 * baseUrl plus the item's image_sm. Tapping a slide opens AddConnectionActivity with the item's
 * detail address, target and caption. When the second-to-last slide is bound, a task posted to the
 * ViewPager2 appends the list to itself and redraws, so there are always slides ahead. The list is
 * the caller's own object, so that growth is visible to whoever passed it in.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.zenlezo.R;
import com.zenlezo.activity.AddConnectionActivity;
import com.zenlezo.webServices.ListItems;

import java.util.List;

public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderViewHolder> {
    Context context;
    String baseUrl, detailBaseUrl;
    private List<ListItems> sliderItems;
    private ViewPager2 viewPager2;

    /**
     * Mind the order: detailBaseUrl comes before baseUrl in the parameters, the reverse of the
     * field declaration.
     */
    public SliderAdapter(Context context, String detailBaseUrl, String baseUrl, List<ListItems> sliderItems, ViewPager2 viewPager2) {
        this.sliderItems = sliderItems;
        this.context = context;
        this.viewPager2 = viewPager2;
        this.detailBaseUrl = detailBaseUrl;
        this.baseUrl = baseUrl;
    }

    @NonNull
    @Override
    public SliderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SliderViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.slide_item_container,
                        parent,
                        false
                )
        );
    }

    @Override
    public void onBindViewHolder(@NonNull SliderViewHolder holder, int position) {
        holder.setImage(sliderItems.get(position));
        // Posting defers the list change until after this bind pass, since RecyclerView rejects
        // notifyDataSetChanged while it is laying out. Example: with 3 slides, binding index 1
        // grows the list to 6, and binding index 4 later grows it to 12.
        if (position == sliderItems.size() - 2) {
            viewPager2.post(runnable);
        }
    }

    @Override
    public int getItemCount() {
        return sliderItems.size();
    }

    class SliderViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView imageView;

        SliderViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageSlide);
        }

        void setImage(ListItems sliderItems) {
            // The image is fitted to the view's size and bypasses Picasso's memory cache for both
            // reading and writing; the same logo shows while loading and on error.
            Picasso.with(context)
                    .load(baseUrl + sliderItems.image_sm)
                    .fit()
                    .placeholder(R.drawable.payfast_web_logo)
                    .error(R.drawable.payfast_web_logo)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, AddConnectionActivity.class);
                    // The detail address is detailBaseUrl followed directly by the item's id.
                    intent.putExtra("webUrl", detailBaseUrl + sliderItems.id);
                    intent.putExtra("targetUrl", sliderItems.action_target);
                    intent.putExtra("caption_text", sliderItems.action_caption);
                    context.startActivity(intent);
                }
            });
        }
    }

    // Doubles the list so the slider keeps scrolling endlessly
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sliderItems.addAll(sliderItems);
            notifyDataSetChanged();
        }
    };
}
