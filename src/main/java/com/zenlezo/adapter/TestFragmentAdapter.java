/*
 * Pages through a list of ListItems with one TestFragment per page and wraps around without end.
 * getCount reports Integer.MAX_VALUE pages whenever the list is not empty, and getItem maps a page
 * to an item with a modulo. getItemPosition returns POSITION_NONE, so after notifyDataSetChanged
 * every page is rebuilt. instantiateItem may return null after an exception, and isViewFromObject
 * and destroyItem both skip a null page.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenlezo.fragment.TestFragment;
import com.zenlezo.webServices.ListItems;

import java.util.ArrayList;

public class TestFragmentAdapter extends FragmentStatePagerAdapter {
    private Context context;
    ArrayList<ListItems> images;

    String detailBaseUrl, baseUrl;


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            return super.instantiateItem(container, position);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed page becomes null instead of an exception, so the other overrides must
            // accept null.
            return null;
        }
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        if (o != null) {
            return ((Fragment) o).getView() == view;
        } else {
            return false;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            container.removeView(((Fragment) object).getView());
            super.destroyItem(container, position, object);
        }
    }

    public TestFragmentAdapter(FragmentManager fragmentManager, Context context, String detailBaseUrl, String baseUrl, ArrayList<ListItems> images) {
        super(fragmentManager);
        this.context = context;
        this.images = images;

        this.baseUrl = baseUrl;
        this.detailBaseUrl = detailBaseUrl;
    }

    @Override
    public Fragment getItem(int i) {
        // The modulo maps the virtual page to a real item. For example, with 3 images, page 7
        // shows images.get(7 % 3), the second item.
        return TestFragment.newInstance(detailBaseUrl, baseUrl, images.get(i % images.size()), context);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return FragmentStatePagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        if (images.size() > 0) {
            // An empty list gives 0 pages, which also keeps getItem from dividing by zero in its
            // modulo.
            return Integer.MAX_VALUE;
        } else return 0;
    }

}
