/*
 * Shows an about screen with a back button and links that open the privacy-policy and
 * terms-and-conditions screens. onCreate first loads the locality lists from the two employee
 * locality databases. It then binds views, wires click listeners, sets header and icon visibility,
 * and tints the two link icons grey. getIds must run before the other setup steps, because each of
 * them dereferences the views it binds.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlezo.R;
import com.zenlezo.database.EmployeeLocalityBroadbandDatabase;
import com.zenlezo.database.EmployeeLocalityDatabase;
import com.zenlezo.model.GetPaidModel;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private ImageView ivBack, ivNext, ivRight;
    private TextView tvHeader, tvRight;
    private LinearLayout llTerms, llPrivacy;
    private ImageView ivHeader, ivTerms,ivPrivacy;
    private Activity activity;
    private View view;
    private List<GetPaidModel> membersList = new ArrayList<>();
    private List<String> localityEmployee = new ArrayList<>();
    private List<String> localityEmployeeBroadband = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_settings);
        mContext = this;
        activity = this;

        EmployeeLocalityDatabase employeeLocalityDatabase = new EmployeeLocalityDatabase(mContext);
        localityEmployee.clear();
        localityEmployee = employeeLocalityDatabase.getLocality();
        EmployeeLocalityBroadbandDatabase employeeLocalityBroadbandDatabase = new EmployeeLocalityBroadbandDatabase(mContext);
        localityEmployeeBroadband.clear();
        localityEmployeeBroadband = employeeLocalityBroadbandDatabase.getLocality();

        getIds();
        setListeners();
        setVisibility();
        setImageColor();
        // This runs after setVisibility, which had made ivRight visible with the sync image, so
        // the icon ends up hidden. Removing this line would show an icon whose taps match no case
        // in onClick.
        ivRight.setVisibility(View.GONE);
    }

    private void setImageColor() {
        // SRC_ATOP paints colorGrey only where the icon is opaque, so each icon keeps its shape
        // and loses its own colours.
        ivPrivacy.setColorFilter(mContext.getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        ivTerms.setColorFilter(mContext.getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
    }


    /**
     * The header shows the "about" string in text, and the image header and text right action are
     * hidden.
     */
    private void setVisibility() {
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(R.string.about);
        ivBack.setImageResource(R.mipmap.n);
        ivRight.setImageResource(R.mipmap.sync_image);
    }

    private void setListeners() {
        ivBack.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        llTerms.setOnClickListener(this);
        llPrivacy.setOnClickListener(this);

    }

    private void getIds() {
        tvHeader = (TextView) findViewById(R.id.tvHeader);
        ivHeader = (ImageView) findViewById(R.id.ivHeader);
        tvRight = (TextView) findViewById(R.id.tvRight);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        llPrivacy = (LinearLayout) findViewById(R.id.ll_privacy_policy);
        llTerms = (LinearLayout) findViewById(R.id.ll_term_condition);
        ivTerms = (ImageView) findViewById(R.id.iv_terms);
        ivPrivacy = (ImageView) findViewById(R.id.iv_privacy);
    }



    @Override
    public void onClick(View view) {
        // The privacy and terms rows each start their activity on top of this one, and back
        // finishes this screen. Any other view id matches no case, so nothing happens.
        switch (view.getId()) {

            case R.id.ll_privacy_policy:
                startActivity(new Intent(mContext, PrivacyPolicyActivity.class));
                break;

            case R.id.ivBack:
                finish();
                break;

            case R.id.ll_term_condition:
                startActivity(new Intent(mContext, TermConditionActivity.class));
                break;
        }
    }

}
