/*
 * Shows one carousel page: an offer image that opens a detail web page in AddConnectionActivity
 * when tapped. newInstance fills both the fields and the arguments Bundle. onCreate falls back to
 * the arguments only when the fields are empty, and onCreateView then reads the fields to load the
 * image and build the tap intent.
 */
package com.zenlezo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.zenlezo.R;
import com.zenlezo.activity.AddConnectionActivity;
import com.zenlezo.webServices.ListItems;

public final class TestFragment extends Fragment {
    private TextView title;
    private Context context;
    String detailBaseUrl, baseUrl;
    ListItems images;

    /**
     * Values are kept in fields and in the arguments Bundle. setRetainInstance(true) in onCreate
     * keeps this instance, fields included, across configuration changes; a fragment that the
     * system makes again reads them back from its arguments, and its context from its activity.
     */
    public static TestFragment newInstance(String detailBaseUrl, String baseUrl, ListItems headLine, Context context) {
        TestFragment mainFragment = new TestFragment();
        mainFragment.context = context;
        mainFragment.baseUrl = baseUrl;
        mainFragment.images = headLine;
        mainFragment.detailBaseUrl = detailBaseUrl;
        Bundle arguments = new Bundle();
        arguments.putString("detailBaseUrl", detailBaseUrl);
        arguments.putString("baseUrl", baseUrl);
        arguments.putSerializable("images", headLine);
        mainFragment.setArguments(arguments);
        return mainFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // A null images field marks an instance that was not built through newInstance's field
        // assignments, so the values are restored from the arguments and the context from the host
        // activity.
        if (images == null) {
            context = getActivity();
            detailBaseUrl = getArguments().getString("detailBaseUrl");
            baseUrl = getArguments().getString("baseUrl");
            images = (ListItems) getArguments().getSerializable("images");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.image_view_pager, container, false);
        ImageView imageViewMain = (ImageView) root.findViewById(R.id.imageViewMain);
        Picasso
                .with(context)
                .load(baseUrl + images.image_sm)
                .placeholder(R.mipmap.app_logo)
                .fit()
                .error(R.mipmap.app_logo)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(imageViewMain);

        imageViewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent connectionIntent = new Intent(context, AddConnectionActivity.class);
                // The detail page URL is detailBaseUrl followed by the offer id, and action_target
                // is passed as the target.
                connectionIntent.putExtra("webUrl",detailBaseUrl+images.id);
                connectionIntent.putExtra("targetUrl",images.action_target);
                context.startActivity(connectionIntent);
            }
        });

        return root;
    }
}
