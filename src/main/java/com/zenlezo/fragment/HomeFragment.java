/*
 * Builds the home screen: a two-column grid of eight fixed menu tiles, an offer image carousel
 * filled from a network call, and a dashboard button that opens a web page carrying an encrypted
 * token. onCreateView runs the view lookup first and then the listener, header, grid and
 * offer-request steps that use those views. The header widgets are looked up in the host
 * activity's layout, so the host must provide them. The carousel advances through sliderRunnable
 * on sliderHandler. It is posted on resume and after each page change, and removed on pause.
 */
package com.zenlezo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.activity.AddConnectionActivity;
import com.zenlezo.activity.HomeActivity;
import com.zenlezo.activity.OffersActivity;
import com.zenlezo.adapter.PsrmsAdapter;
import com.zenlezo.adapter.SliderAdapter;
import com.zenlezo.adapter.TestFragmentAdapter;
import com.zenlezo.model.ItemModel;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.Constants;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.webServices.ListItems;
import com.zenlezo.webServices.OfferApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Loaded from R.array.home_items, and paired by index with imageIcon in setDynamicUI.
     */
    String[] itemName;
    List<ItemModel> gridItems = new ArrayList<>();
    /**
     * Eight tile icons, where entry i belongs to itemName[i].
     */
    int[] imageIcon = {R.mipmap.hsix, R.mipmap.hthree, R.mipmap.hfour, R.mipmap.htwo, R.mipmap.hfive, R.mipmap.h, R.mipmap.dashboard_green, R.mipmap.reminder_green};
    private RecyclerView rlItems;
    private PsrmsAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private TextView tvHeader;
    /**
     * view is the inflated fragment root, and getIds looks up the fragment-owned widgets in it.
     */
    private View view, viewNotification;
    private ImageView ivBack, ivNext, ivRight, ivHeader;
    private TextView tvNotifications, tvMyProfile, tvRight, tvMoreOffer;
    private View viewProfile;
    ViewPager2 mViewPager;
    LinearLayout sliderDotspanel, llView, llHomeFragmentHeader;
    /**
     * dots[i] is the indicator for mySliderList.get(i) and is rebuilt by setImageSlider.
     */
    private ImageView[] dots;
    TestFragmentAdapter mViewPagerAdapter;
    private int dotscount;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private Handler sliderHandler = new Handler();
    /**
     * myList holds the offers from the latest successful response, and mySliderList is a copy used
     * to match indicator dots.
     */
    private ArrayList<ListItems> myList = new ArrayList<>();
    private ArrayList<ListItems> mySliderList = new ArrayList<>();


    private FirebaseAnalytics mFirebaseAnalytics;
    private Button btDashboard;
    private LinearLayout llNotifications, llProfile;
    /**
     * Set in onAttach and used for most context needs in place of getActivity().
     */
    private Context context;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home, container, false);
        itemName = getResources().getStringArray(R.array.home_items);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // getIds must run first, because setListeners, setVisibility and setDynamicUI dereference
        // the fields it assigns.
        getIds();
        setListeners();
        setVisibility();
        setDynamicUI();
        // The request is asynchronous, so onCreateView returns before any offers arrive.
        callOfferApi();

        btDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same "is_employee" flag also decides, inside encryptMethod, whether the
                // employee or the partner id is sent.
                if (CommonUtils.getPreferencesBoolean(context, "is_employee")) {
                    encryptMethod("employeeDashboard");
                } else {
                    encryptMethod("partnerDashboard");
                }
            }
        });
        return view;
    }


    /**
     * Joins role, user id, target, source, time and language into a query-style string, encrypts
     * it with a freshly generated key and opens AddConnectionActivity with the result as the token
     * of the web URL. If any of the caught crypto or encoding exceptions occurs, only the stack
     * trace is printed and no activity starts.
     */
    public void encryptMethod(String targetUrl) {
        try {
            SecretKey secretKey = Constants.generateKey();
            DistributorSession session = new DistributorSession(context);
            String role = session.getROLE_ID();
            String user_id = "";
            if (CommonUtils.getPreferencesBoolean(context, "is_employee")) {

                user_id = session.getEMPLOYEE_ID();
            } else {
                user_id = session.getPARTNER_ID();
            }
            // Whole seconds since the epoch, so 12345678 ms becomes 12345.
            Long tsLong = System.currentTimeMillis() / 1000;
            String ts = tsLong.toString();
            Log.e("timestamp", ts);
            String source = "app";
            String target = targetUrl;
            String language = CommonUtils.getPreferencesString(getActivity(), "not-set");
            // Builds a string such as
            // role=3&id=17&target=partnerDashboard&source=app&time=12345&lang=en, with the values
            // joined exactly as read.
            String msgToEncrypt = "role=" + role + '&' + "id=" + user_id + '&' +
                    "target=" + target + '&' + "source=" + source + '&' + "time=" + ts + '&' + "lang=" + language;
            String encryptedString = Constants.encryptMsg(msgToEncrypt, secretKey);
            Intent connectionIntent = new Intent(context, AddConnectionActivity.class);
            connectionIntent.putExtra("fromDashboard", "fromDashboard");
            // An empty targetUrl is sent, and the destination travels only in webUrl.
            connectionIntent.putExtra("targetUrl", "");
            connectionIntent.putExtra("webUrl", "https://www.partner-portal.example/partner/auth?token=" + encryptedString);
            startActivity(connectionIntent);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidParameterSpecException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
    }



    /**
     * Sets up the two-column vertical grid and fills it with the eight fixed tiles.
     */
    private void setDynamicUI() {
        rlItems.setHasFixedSize(true);

        // use a grid layout manager
        mLayoutManager = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
        // specify an adapter
        rlItems.setLayoutManager(mLayoutManager);
        rlItems.setHasFixedSize(true);
        mAdapter = new PsrmsAdapter(context, gridItems);
        rlItems.setAdapter(mAdapter);
        // The fragment instance and this list outlive a destroyed view, so clearing stops a
        // recreated view from showing duplicate tiles.
        gridItems.clear();
        // The loop is fixed at eight and reads indexes 0 to 7 of itemName and imageIcon, so a
        // shorter string array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 8; i++) {
            ItemModel gridModel = new ItemModel();
            gridModel.setGridItem(itemName[i]);
            gridModel.setImageIcon(imageIcon[i]);
            gridItems.add(gridModel);
        }
    }

    /**
     * Sets up the shared activity header for the home screen: the back slot shows the drawer icon,
     * the image header shows, and the text title, next and right controls are hidden.
     */
    private void setVisibility() {

        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.VISIBLE);
        tvHeader.setVisibility(View.GONE);
        ivBack.setImageResource(R.mipmap.n_four);
    }

    private void setListeners() {
        ivBack.setOnClickListener(this);
        tvMoreOffer.setOnClickListener(this);
    }

    /**
     * Header widgets come from the activity layout, and the pager, grid, dots panel, offer link
     * and dashboard button come from this fragment's view.
     */
    private void getIds() {
        tvHeader = (TextView) getActivity().findViewById(R.id.tvHeader);
        mViewPager = (ViewPager2) view.findViewById(R.id.viewPagerMain);
        ivHeader = (ImageView) getActivity().findViewById(R.id.ivHeader);
        tvRight = (TextView) getActivity().findViewById(R.id.tvRight);
        tvMoreOffer = (TextView) view.findViewById(R.id.tvMoreOffer);
        ivRight = (ImageView) getActivity().findViewById(R.id.ivRight);
        ivRight = (ImageView) getActivity().findViewById(R.id.ivRight);
        ivNext = (ImageView) getActivity().findViewById(R.id.ivNext);
        ivBack = (ImageView) getActivity().findViewById(R.id.ivBack);
        rlItems = (RecyclerView) view.findViewById(R.id.rl_grid_items);
        sliderDotspanel = (LinearLayout) view.findViewById(R.id.SliderDots);
        btDashboard = (Button) view.findViewById(R.id.btDashboard);
    }

    @Override
    public void onClick(View view) {
        // The back icon opens the navigation drawer here, so the host activity must be a
        // HomeActivity or the cast throws ClassCastException.
        switch (view.getId()) {
            case R.id.ivBack:
                CommonUtils.hide_keyboard((Activity) context);
                ((HomeActivity) getActivity()).openDrawer();
                break;
            case R.id.tvMoreOffer:
                Intent offerIntent = new Intent(context, OffersActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(offerIntent);
                break;
        }
    }

    /**
     * When offline, it shows a snackbar and sends nothing. Otherwise it shows a progress dialog
     * and posts an empty JSON body to productImages. On a 200 code with a non-empty list, the
     * carousel is filled. A 200 code with an empty list does nothing further. A 403 code with a
     * message shows a toast, and any other code with a non-empty message shows a snackbar. A
     * missing body or an empty code shows the server-not-responding text.
     */
    private void callOfferApi() {
        if (CommonUtils.isOnline(context)) {
            CommonUtils.showProgressDialog(context);
            final JsonObject jsonObject = new JsonObject();
            RetrofitExecuter.getApiInterface().productImages(jsonObject).enqueue(new Callback<OfferApiResponse>() {
                @Override
                public void onResponse(Call<OfferApiResponse> call, Response<OfferApiResponse> response) {
                    // The dialog is dismissed before the isAdded check, so it is closed even when
                    // the fragment has left its activity; the check then keeps a detached fragment
                    // from touching views or resources.
                    CommonUtils.disMissProgressDialog(context);
                    if (!isAdded()) return;
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                if (response.body().dataClass != null && response.body().dataClass.list.size() > 0) {
                                    // Clearing first makes a repeat call replace the offers
                                    // instead of appending to them.
                                    myList.clear();
                                    mViewPager.setVisibility(View.VISIBLE);
                                    tvMoreOffer.setVisibility(View.VISIBLE);
                                    myList.addAll(response.body().dataClass.list);
                                    SliderAdapter sliderAdapter = new SliderAdapter(context, response.body().dataClass.detailbaseUrl, response.body().dataClass.baseUrl, myList, mViewPager);
                                    mViewPager.setAdapter(sliderAdapter);

                                    // set padding for fragments
                                    mViewPager.setClipToPadding(false);
                                    mViewPager.setClipChildren(false);
                                    mViewPager.setOffscreenPageLimit(3);
                                    // ViewPager2 hosts its pages in an inner RecyclerView at child
                                    // 0, and turning its overscroll off removes the edge glow.
                                    mViewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
                                    // Runs only after the adapter is set and myList is non-empty,
                                    // so setImageSlider always has at least one dot to select.
                                    setImageSlider();
                                }

                            } else if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                CommonUtils.showErrorToast(getActivity(), response.body().responseMessage);
                            } else if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                CommonUtils.showErrorSnackBar(getActivity(), response.body().responseMessage);
                            }
                        } else {
                            CommonUtils.showErrorSnackBar(getActivity(), getResources().getString(R.string.server_not_responding));
                        }

                    } else {
                        CommonUtils.showErrorSnackBar(getActivity(), getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(Call<OfferApiResponse> call, Throwable t) {
                    // The dialog is closed before the isAdded check, as in onResponse.
                    CommonUtils.disMissProgressDialog(context);
                    t.printStackTrace();
                    if (!isAdded()) return;
                    CommonUtils.showErrorSnackBar(getActivity(), getResources().getString(R.string.server_not_responding));
                }
            });


        } else {
            CommonUtils.showErrorSnackBar(getActivity(), getResources().getString(R.string.check_internet));

        }
    }

    /**
     * Adds one indicator dot per offer to sliderDotspanel and selects the first. It combines a
     * 20-pixel page margin with vertical scaling, then registers a callback that restarts the
     * timer and moves the selected dot on each page change.
     */
    public void setImageSlider() {

        try {
            final CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
            compositePageTransformer.addTransformer(new MarginPageTransformer(20));

            dotscount = myList.size();

            mySliderList.clear();
            mySliderList.addAll(myList);
            dots = new ImageView[mySliderList.size()];

            for (int i = 0; i < mySliderList.size(); i++) {
                dots[i] = new ImageView(getActivity());
                dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.default_dot));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(8, 0, 8, 0);
                sliderDotspanel.addView(dots[i], params);
            }
            compositePageTransformer.addTransformer(new ViewPager2.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // r is 1 for the centred page and 0 one page away. The scale is therefore 1.1
                    // at position 0, 1.0 at ±0.5 and 0.9 at ±1.
                    float r = 1 - Math.abs(position);
                    page.setScaleY(0.9f + r * 0.2f);
                }
            });
            dots[0].setImageDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.tab_selector));
            mViewPager.setPageTransformer(compositePageTransformer);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered outside the try block, so page changes still drive the timer even if dot
        // setup threw.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                try {
                    // Removing before posting restarts the 2-second wait on every page change,
                    // whether from a swipe or from the runnable, so only one step is ever pending.
                    sliderHandler.removeCallbacks(sliderRunnable);
                    sliderHandler.postDelayed(sliderRunnable, 2000); //slide duration 2 seconds
                    for (int i = 0; i < mySliderList.size(); i++) {

                        // A dot is selected when its item's id equals the current item's id.
                        // Because mySliderList copies myList, this is the dot at the current
                        // index, and offers sharing an id would light several dots.
                        if (mySliderList.get(i).id.equalsIgnoreCase(myList.get(mViewPager.getCurrentItem()).id)) {
                            dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.tab_selector));
                        } else {
                            dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.default_dot));
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Moves one page forward. The page change then fires onPageSelected, which posts this runnable
     * again, and that keeps the carousel cycling.
     */
    private Runnable sliderRunnable = new Runnable() {
        @Override
        public void run() {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        sliderHandler.postDelayed(sliderRunnable, 2000); //slide duration 2 seconds
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending step stops the carousel from moving while the fragment is paused.
        sliderHandler.removeCallbacks(sliderRunnable);
    }

}
