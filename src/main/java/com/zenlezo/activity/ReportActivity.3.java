package com.zenlezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.zenlezo.R;
import com.zenlezo.adapter.EmployeeListAdapter;
import com.zenlezo.adapter.PlanListAdapter;
import com.zenlezo.adapter.SpinnerurationAdapter;
import com.zenlezo.adapter.SubscriberTransactionAdapter;
import com.zenlezo.interfaces.SubscriberDialogInterface;
import com.zenlezo.model.EmployeeListModel;
import com.zenlezo.model.LedgerDataModel;
import com.zenlezo.model.SubscriberModel;
import com.zenlezo.utils.AppConstant;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.webServices.NearExpiryMosel;
import com.zenlezo.webServices.PlanListModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Report screen: the user picks a report type, a duration and a location, and the matching report
 * API is called. It can also open LedgerReportActivity with the loaded rows.
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	private Activity activity;

	private Context mContext;
	private LinearLayoutManager mLayoutManager;

	/*XML Ids*/

	private ImageView ivHeader, ivRight, ivNext, ivBack;
	private TextView tvHeader,tvCompany, tvLedgetList, tvDurationError, tvTypeError, tvLabel, tvType,tvComapnyhint,
			tvComplaintList, tvCompanyError,tvSpinnerDuartion,tvSpinnerType;
	private TextView tvRight, tvCollection, tvSubscribers, tvTotalSubs, tvSubscribersError, tvSubscriberhint,tvLocationhint,tvTotalAmnt,tvEmployeezhint,
			tvGeneralLedger, tvRecAmnt, tvBalanceAmnt, tvDuration, tvDurationTime,tvDifferAmt,tvDifference,tvLast,tvLastAmt;
	private TextView tvLocation, tvEmployee, tvLocationError, tvEmployeeError;
	private Button btView, btViewLedger;
	private EditText etSearch;
	private RadioButton rbCableTv, rbBroadband;
	private Spinner spType, spDuration, spLocation,spEmployee,spCompany;
	private RecyclerView rvList;
	private LinearLayout llSpinnerDuration, llBalance, llReceived,llSubscribersList, llEmployee, llCollection,llCompany,llDifference,
			llLedger, llSubscribers, llLocation;
	private LinearLayoutManager linearLayoutManager;
	private SubscriberTransactionAdapter subscriberAdapter;
	private SpinnerurationAdapter sessionAdapter, SessionAdapterDuration;	//Sp session adapter
	private ScrollView SvScrool;
	/**
	 * isSubscriber decides whether tapping tvLocation runs setValidation or opens the location
	 * spinner. isPermission decides whether that tap also loads data. setLayoutVisibility clears
	 * every flag except isPermission.
	 */
	private boolean isPermission, isEnrollment, isSubscriber,isStatus,isGeneralLedger;
	private String[] ItemArray, ItemDurations;
	private List<EmployeeListModel> employeeList = new ArrayList<>();
	private ArrayList<LedgerDataModel> ledgerList = new ArrayList<>();
	/**
	 * Used for both the near-expiry and the recharges report. The tvLedgetList case sends this
	 * list for either type.
	 */
	private ArrayList<NearExpiryMosel> nearExpiryMosels = new ArrayList<>();
	private EmployeeListAdapter employeeAdapter;
	private SubscriberDialogInterface subscriberDialogInterface;
	private ArrayList<SubscriberModel> membersList = new ArrayList<>();
	private PlanListAdapter planListAdapter;
	private ArrayList<PlanListModel> planListModels = new ArrayList<>();

	private ArrayList<String> locality = new ArrayList<>();

	/**
	 * Hides the result panels and swaps the location spinner back to its text placeholders, so no
	 * stale report stays on screen.
	 */
	private void setResetData() {

		llCollection.setVisibility(View.GONE);
		llLedger.setVisibility(View.GONE);
		llSubscribersList.setVisibility(View.GONE);
		spLocation.setVisibility(View.GONE);

		tvSubscribers.setVisibility(View.VISIBLE);
		tvLocation.setVisibility(View.VISIBLE);
		tvLocation.setText(getString(R.string.select_location));
		tvSubscribers.setText(getString(R.string.select_subscriber));
	}
	//Get API Data Method
	private void getApiData() {
		//For All and Individual Method Call
		if(spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.select_location))){
			llCollection.setVisibility(View.GONE);
			CommonUtils.showErrorSnackBar(activity, getString(R.string.no_data_found));

		}else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.collections))){
			callReportCollectionApi();

		}else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.amount_dues))){
			callDuesReportApi();

		}else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.complaints))){
			callComplaintReportApi();

		}else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.enrollments))){
			callEnrolmentReportApi();

		}else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.opt_churns))){
			callChurnReportApi();

		}else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.total_subscribers))){
			callTotalsubscribersReportApi();

		}else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.general_ledger))){
			callGeneralLedgerApi();

		}else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.near_by_expiry))){
			callNearExpiryApi();

		}else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.recharges))){
			callRechargesApi();
		}
	}
	//SetAdapter Method//
	private void setAdapter() {
		//Set Durations Adapter
		SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemDurations));
		// Each adapter is set before setSelection, because the selection index is taken from the
		// adapter's own count.
		spDuration.setAdapter(SessionAdapterDuration);
		spDuration.setSelection(SessionAdapterDuration.getCount());
		//Set Type Adapter
		sessionAdapter = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemArray));
		spType.setAdapter(sessionAdapter);
		spType.setSelection(sessionAdapter.getCount());
		//Set Employees Adapter
		employeeAdapter = new EmployeeListAdapter(mContext, R.layout.row_sessionspinner, employeeList);
		spEmployee.setAdapter(employeeAdapter);
		//Set Company Adapter
		planListAdapter = new PlanListAdapter(mContext, R.layout.row_sessionspinner, planListModels);
		spCompany.setAdapter(planListAdapter);
		//Set Location Adapter
		ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.row_sessionspinner, locality);
		spLocation.setAdapter(adapter);
	}
	//SetVisibility Methods
	private void setLayoutVisibility() {

		llCompany.setVisibility(View.GONE);
		llSubscribersList.setVisibility(View.GONE);
		llSubscribers.setVisibility(View.GONE);
		llLocation.setVisibility(View.VISIBLE);
		llCollection.setVisibility(View.GONE);
		llLedger.setVisibility(View.GONE);

		isEnrollment = false;
		isSubscriber = false;
		isStatus = false;
		isGeneralLedger = false;
	}

	private void setVisibility(){

		ivBack.setVisibility(View.VISIBLE);
		ivNext.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);
		tvRight.setVisibility(View.GONE);
		ivHeader.setVisibility(View.GONE);
		tvHeader.setVisibility(View.VISIBLE);
		tvHeader.setText(R.string.reportss);
		ivBack.setImageResource(R.mipmap.n);
	}
	private void setListeners() {
		ivBack.setOnClickListener(this);
		tvLedgetList.setOnClickListener(this);
		tvLocation.setOnClickListener(this);
		rbCableTv.setOnClickListener(this);
		rbBroadband.setOnClickListener(this);
		rbCableTv.setOnClickListener(this);
		btView.setOnClickListener(this);
		spType.setOnTouchListener(this);
		spDuration.setOnTouchListener(this);
		spEmployee.setOnTouchListener(this);
		spLocation.setOnTouchListener(this);
		spCompany.setOnTouchListener(this);
		tvComplaintList.setOnClickListener(this);
		tvEmployee.setOnClickListener(this);
		tvCompany.setOnClickListener(this);
		tvSubscribers.setOnClickListener(this);
	}

	private void getIds() {
		tvHeader = (TextView) findViewById(R.id.tvHeader);
		tvCompany = (TextView) findViewById(R.id.tvCompany);
		tvCompanyError = (TextView) findViewById(R.id.tvCompanyError);
		tvComapnyhint = (TextView) findViewById(R.id.tvComapnyhint);
		tvLedgetList = (TextView) findViewById(R.id.tvLedgetList);

		tvDifference = (TextView) findViewById(R.id.tvDifference);
		tvDifferAmt = (TextView) findViewById(R.id.tvDifferAmt);
		tvLast = (TextView) findViewById(R.id.tvLast);
		tvLastAmt = (TextView) findViewById(R.id.tvLastAmt);

		tvEmployee = (TextView) findViewById(R.id.tvEmployee);
		tvLocation = (TextView) findViewById(R.id.tvLocation);
		tvEmployeeError = (TextView) findViewById(R.id.tvEmployeeError);
		tvLocationError = (TextView) findViewById(R.id.tvLocationError);

		ivHeader = (ImageView) findViewById(R.id.ivHeader);
		tvRight = (TextView) findViewById(R.id.tvRight);
		ivRight = (ImageView) findViewById(R.id.ivRight);
		ivNext = (ImageView) findViewById(R.id.ivNext);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvComplaintList = (TextView) findViewById(R.id.tv_complaint_list);
		tvDurationTime = (TextView) findViewById(R.id.tvDuration);
		tvType = (TextView) findViewById(R.id.tvType);
		tvLocationhint = (TextView) findViewById(R.id.tvLocationhint);
		tvEmployeezhint = (TextView) findViewById(R.id.tvEmployeezhint);
		tvCollection = (TextView) findViewById(R.id.tvCollection);
		tvSubscribers = (TextView) findViewById(R.id.tvSubscribers);
		tvTotalAmnt = (TextView) findViewById(R.id.tvTotalAmnt);
		tvGeneralLedger = (TextView) findViewById(R.id.tvGeneralLedger);
		tvTotalSubs = (TextView) findViewById(R.id.tvTotalSubs);
		tvRecAmnt = (TextView) findViewById(R.id.tvRecAmnt);
		tvBalanceAmnt = (TextView) findViewById(R.id.tvBalanceAmnt);
		tvSubscribersError = (TextView) findViewById(R.id.tvSubscribersError);
		tvSubscriberhint = (TextView) findViewById(R.id.tvSubscriberhint);
		tvLabel = (TextView) findViewById(R.id.tvLabel);
		linearLayoutManager = new LinearLayoutManager(mContext);
		btView = (Button) findViewById(R.id.bt_View);
		btViewLedger = (Button) findViewById(R.id.btViewLedger);
		tvDurationError = (TextView) findViewById(R.id.tv_spinner_duration_error);
		tvTypeError = (TextView) findViewById(R.id.tv_spinner_type_error);
		spType = (Spinner) findViewById(R.id.sp_type);
		spCompany = (Spinner) findViewById(R.id.spCompany);
		spDuration = (Spinner) findViewById(R.id.sp_duration);
		spEmployee = (Spinner) findViewById(R.id.spEmployee);
		spLocation = (Spinner) findViewById(R.id.spLocation);
		tvSpinnerDuartion = (TextView) findViewById(R.id.tv_spinner_duaration);
		tvSpinnerType = (TextView) findViewById(R.id.tv_spinner_type);
		rbBroadband = (RadioButton) findViewById(R.id.rb_broadband);
		rbCableTv = (RadioButton) findViewById(R.id.rb_cable_tv);
		etSearch = (EditText) findViewById(R.id.etSearch);
		rvList = (RecyclerView) findViewById(R.id.rvList);
		llSpinnerDuration = (LinearLayout) findViewById(R.id.ll_spinner_duration);
		llBalance = (LinearLayout) findViewById(R.id.llBalance);
		llReceived = (LinearLayout) findViewById(R.id.llReceived);
		llSubscribersList = (LinearLayout) findViewById(R.id.llSubscribersList);
		llCollection = (LinearLayout) findViewById(R.id.llCollection);
		llCompany = (LinearLayout) findViewById(R.id.llCompany);
		llLedger = (LinearLayout) findViewById(R.id.llLedger);
		llDifference = (LinearLayout) findViewById(R.id.llDifference);
		llSubscribers = (LinearLayout) findViewById(R.id.llSubscribers);
		llLocation = (LinearLayout) findViewById(R.id.llLocation);
		llEmployee = (LinearLayout) findViewById(R.id.llEmployee);
		SvScrool = (ScrollView) findViewById(R.id.SvScrool);
		// tvDurationTime is bound to R.id.tvDuration and starts hidden, as does the view button.
		tvDurationTime.setVisibility(View.GONE);
		btView.setVisibility(View.GONE);

		rvList.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
		rvList.setLayoutManager(mLayoutManager);

		// Tapping the field switches it to the focused look before any text is typed.
		etSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etSearch.setBackgroundResource(R.drawable.bg_search_focus);
				etSearch.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.search_image, 0, 0, 0);
				etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				focusOnView();
			}

			// This tests the untrimmed text, while afterTextChanged tests the trimmed text. For
			// input of only spaces, this gives the focused look. afterTextChanged runs later and
			// sets the plain look, so the plain look is what stays.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (etSearch.getText().toString().equalsIgnoreCase("")) {
					etSearch.setBackgroundResource(R.drawable.bg_search);
					etSearch.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.search, 0, 0, 0);
					etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorGreyview));
				}else{
					etSearch.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.search_image, 0, 0, 0);
					etSearch.setBackgroundResource(R.drawable.bg_search_focus);
					etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each change builds a new adapter over the same membersList with the trimmed
				// query. An empty query passes "" to the adapter.
				String text = etSearch.getText().toString().trim();
				if (etSearch.getText().toString().trim().equals("")) {
					subscriberAdapter = new SubscriberTransactionAdapter(mContext, membersList, text, subscriberDialogInterface);
					rvList.setAdapter(subscriberAdapter);
					etSearch.setBackgroundResource(R.drawable.bg_search);
					etSearch.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.search, 0, 0, 0);
					etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorGreyview));
				} else {
					subscriberAdapter = new SubscriberTransactionAdapter(mContext, membersList, text, subscriberDialogInterface);
					rvList.setAdapter(subscriberAdapter);
					subscriberAdapter.notifyDataSetChanged();
					etSearch.setBackgroundResource(R.drawable.bg_search_focus);
					etSearch.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.search_image, 0, 0, 0);
					etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.ivBack:
				// finish() only schedules closing the screen. The colour resets below still run.
				finish();
				tvSpinnerType.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
				tvSpinnerDuartion.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
				break;

			case R.id.tv_complaint_list:
				tvSpinnerType.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
				tvSpinnerDuartion.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
				setListItem();
				break;

			case R.id.rb_broadband:
				// clickgetpaid is 1 for cable TV and 2 for broadband. It is set before the company
				// and plan lists are requested.
				AppConstant.clickgetpaid = 2;
				callCompanyListApi();
				callPlanListApi();
				setData();
				break;

			case R.id.rb_cable_tv:
				AppConstant.clickgetpaid = 1;
				callCompanyListApi();
				callPlanListApi();
				setData();
				break;

			case R.id.bt_View:
				setViewChartList();
				break;

			case R.id.tvLedgetList:
				tvSpinnerType.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
				tvSpinnerDuartion.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
				// The list is put in a Bundle, and that Bundle is stored under the "extra" key.
				// The receiver must read "extra" first, then "ledgerList".
				Bundle bundle = new Bundle();
				Intent intent = new Intent(this, LedgerReportActivity.class);
				// Near-expiry and recharges send the same list under "ledgerList". Only the
				// "newReport" or "rechargeReport" extra tells them apart. Every other type sends
				// ledgerList with neither extra.
				if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.near_by_expiry))){
					bundle.putSerializable("ledgerList", nearExpiryMosels);
					intent.putExtra("newReport", "newReport");

				}else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.recharges))) {
					bundle.putSerializable("ledgerList", nearExpiryMosels);
					intent.putExtra("rechargeReport", "rechargeReport");

				}else{
					bundle.putSerializable("ledgerList", ledgerList);
				}
				intent.putExtra("extra", bundle);
				startActivity(intent);
				break;

			case R.id.tvCompany:

				// Swaps the company text placeholder for its spinner and clears the text. The
				// error is hidden and the hint is highlighted.
				spCompany.setVisibility(View.VISIBLE);
				tvCompany.setText("");
				tvCompany.setVisibility(View.GONE);
				tvCompanyError.setVisibility(View.GONE);
				tvComapnyhint.setVisibility(View.VISIBLE);
				tvComapnyhint.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
				break;

			case R.id.tvEmployee:
				spEmployee.setVisibility(View.VISIBLE);
				tvEmployee.setVisibility(View.GONE);
				tvEmployee.setText("");
				tvEmployeeError.setVisibility(View.GONE);
				tvEmployeezhint.setVisibility(View.VISIBLE);
				break;

			case R.id.tvLocation:
				// Outside subscriber mode, the tap only runs validation. The spinner stays hidden.
				if(!isSubscriber){
					setValidation();
				}else{
					tvLocation.setText("");
					tvLocation.setVisibility(View.GONE);
					spLocation.setVisibility(View.VISIBLE);

					// The location spinner is shown either way, but data loads only when
					// isPermission is set. getApiData then also needs a selected type.
					if(isPermission){
						getApiData();
					}
					tvLocationhint.setVisibility(View.VISIBLE);
					tvLocationError.setVisibility(View.GONE);
					setSelectColor();
				}
				break;

			case R.id.tvSubscribers:
				// The collection panel is hidden before validation, so it cannot show results for
				// an earlier subscriber choice.
				llCollection.setVisibility(View.GONE);
				setValidation();
				break;
		}
	}
}
