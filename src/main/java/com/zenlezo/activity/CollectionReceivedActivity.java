/*
 * Shows a list of collection or subscriber records passed in the launching Intent, lets the user
 * filter it from a search box, and can email the list as a report. onCreate binds the views, wires
 * the listeners, then builds the adapter from whichever Intent bundle is present, and that bundle
 * also picks the header text and the boolean flag given to CollectionListAdapter. Each edit of the
 * search text swaps in a new adapter built from the same list and the current query. Confirming
 * the report dialog posts the list, the report type and the session email to the server, and the
 * outcome appears in a snackbar.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.CollectionListAdapter;
import com.zenlezo.interfaces.GetDatainterface;
import com.zenlezo.model.CollectionListModel;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectionReceivedActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Stays false and is never reassigned: adapters for the "extra" bundle get it as is, and
	 * adapters for the "transaction" bundle get it negated, so true.
	 */
	private boolean isTransaction = false;
	private RecyclerView rvCollectionReceivedList;
	private CollectionListAdapter mAdapter;
	private LinearLayoutManager mLayoutManager;
	private Activity activity;
	private LinearLayout llMain;
	private TextView tvNoData;
	private TextView tvHeader, tvCustId,tvAmt,tvTransId;
	private ImageView ivHeader;
	private ImageView ivBack;
	private ImageView ivRight;
	private SwipeRefreshLayout swipeRefresh;
	private LinearLayout llSearch;
	private ImageView ivSearch;
	private EditText etSearch;
	private String reportType;
	/**
	 * Holds the list read from the Intent; it stays this empty list if neither bundle is present,
	 * and it is what the report request serializes.
	 */
	private ArrayList<CollectionListModel> arlCollectionList = new ArrayList<>();
	private ArrayList<CollectionListModel> zeroList = new ArrayList<>();
	private Context mContext;
	private GetDatainterface getDatainterface;
	private LinearLayout llGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_history);
		// mContext must be set before setId, because setId tints ivRight through
		// mContext.getResources().
		mContext=this;
		activity =this;
		setId();
		setListener();
		setAdapter();
		// The callback is assigned only after setAdapter has run, so only adapters created later
		// by the search watcher hold it.
		getDatainterface=new GetDatainterface() {
			@Override
			public void getdata(int size) {
					// An adapter reports its visible item count here: for example, 0 hides llMain
					// and shows the no-record text, and 3 does the reverse.
					if (size > 0) {
						llMain.setVisibility(View.VISIBLE);
						tvNoData.setVisibility(View.GONE);
					}else {
						llMain.setVisibility(View.GONE);
						tvNoData.setVisibility(View.VISIBLE);
					}
			}
		};
	}

	private void setAdapter() {
		// The "extra" bundle is checked first, so it wins if both bundles are present; with
		// neither, no adapter is set and the list stays empty.
		if(getIntent().getBundleExtra("extra")!=null) {

			// reportType stays null unless a "type" extra is given, and it is sent as the report's
			// "type" field.
			if(getIntent().getStringExtra("type")!=null){
				reportType=getIntent().getStringExtra("type");
			}
			tvHeader.setText(R.string.collection_list);
			arlCollectionList=(ArrayList<CollectionListModel>) getIntent().getBundleExtra("extra").getSerializable("collectionList");
			mLayoutManager = new LinearLayoutManager(mContext);
			rvCollectionReceivedList.setLayoutManager(mLayoutManager);
			mAdapter = new CollectionListAdapter(mContext, arlCollectionList,"",isTransaction,getDatainterface);
			rvCollectionReceivedList.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}else if(getIntent().getBundleExtra("transaction")!=null){
			if(getIntent().getStringExtra("type")!=null){
				reportType=getIntent().getStringExtra("type");
			}
			tvHeader.setText(R.string.subscriber_list);
			arlCollectionList=(ArrayList<CollectionListModel>) getIntent().getBundleExtra("transaction").getSerializable("subscribeList");
			mLayoutManager = new LinearLayoutManager(mContext);
			rvCollectionReceivedList.setLayoutManager(mLayoutManager);
			// Same setup as the collection branch except for the header, the bundle key
			// "subscribeList" and the negated flag.
			mAdapter = new CollectionListAdapter(mContext, arlCollectionList,"",!isTransaction,getDatainterface);
			rvCollectionReceivedList.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Runs after setId because every listener here needs the views that setId looks up.
	 */
	private void setListener() {
		ivBack.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		// A tap only switches the search bar to its focused colours; filtering happens in the text
		// watcher below.
		etSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				llSearch.setBackgroundResource(R.drawable.bg_search_focus);
				ivSearch.setColorFilter(
						mContext.
								getResources().getColor(R.color.colorSkype), android.graphics.PorterDuff.Mode.SRC_ATOP);

				etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The trimmed text is the filter query, so input of only spaces counts as empty.
				String text = etSearch.getText().toString().trim();

				// An empty query restores the grey idle styling, shows the list again and rebuilds
				// the adapter with an empty query.
				if (etSearch.getText().toString().trim().equals("")) {
					llMain.setVisibility(View.VISIBLE);
					tvNoData.setVisibility(View.GONE);
					llSearch.setBackgroundResource(R.drawable.bg_search);
					ivSearch.setColorFilter(
							mContext.
									getResources().getColor(R.color.colorGreyview), android.graphics.PorterDuff.Mode.SRC_ATOP);
					etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorGreyview));

					// Unlike setAdapter, this picks the flag by checking the "transaction" bundle
					// first.
					if(getIntent().getBundleExtra("transaction")!=null){
						rvCollectionReceivedList.setAdapter(new CollectionListAdapter(mContext, arlCollectionList, text,!isTransaction, getDatainterface));
					}else {
						rvCollectionReceivedList.setAdapter(new CollectionListAdapter(mContext, arlCollectionList, text,isTransaction, getDatainterface));
					}
				} else {
					// A non-empty query builds a fresh adapter on the full list with the query,
					// rather than filtering the current one.
					if(getIntent().getBundleExtra("transaction")!=null){
						rvCollectionReceivedList.setAdapter(new CollectionListAdapter(mContext, arlCollectionList, text,!isTransaction,  getDatainterface));
					}else {
						rvCollectionReceivedList.setAdapter(new CollectionListAdapter(mContext, arlCollectionList, text,isTransaction,  getDatainterface));
					}
					llSearch.setBackgroundResource(R.drawable.bg_search_focus);
					ivSearch.setColorFilter(
							mContext.
									getResources().getColor(R.color.colorSkype), android.graphics.PorterDuff.Mode.SRC_ATOP);
					etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
				}
			}

		});
	}

	private void setId() {

		rvCollectionReceivedList=(RecyclerView) findViewById(R.id.rvList);
		tvHeader=(TextView) findViewById(R.id.tvHeader);
		tvCustId=(TextView) findViewById(R.id.tvCustId);
		llGroup=(LinearLayout)findViewById(R.id.llGroup);
		tvTransId=(TextView) findViewById(R.id.tvTransId);
		tvAmt=(TextView) findViewById(R.id.tvAmt);
		ivHeader=(ImageView) findViewById(R.id.ivHeader);
		etSearch=(EditText) findViewById(R.id.et_search);
		ivBack=(ImageView) findViewById(R.id.ivBack) ;
		ivRight=(ImageView) findViewById(R.id.ivRight) ;
		ivBack.setImageResource(R.mipmap.n);
		tvHeader.setVisibility(View.VISIBLE);
		ivBack.setVisibility(View.VISIBLE);
		llMain=(LinearLayout)findViewById(R.id.llMain);
		tvNoData=(TextView)findViewById(R.id.tvNoTransactionRecord);
		ivBack.setVisibility(View.VISIBLE);
		swipeRefresh=(SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
		// Pull-to-refresh is turned off, since the list comes only from the Intent and is not
		// reloaded.
		swipeRefresh.setEnabled(false);
		llSearch=(LinearLayout)findViewById(R.id.llSearch);
		ivSearch=(ImageView)findViewById(R.id.ivSearch);
		tvAmt.setText(getString(R.string.name));
		// The group row is hidden and the amount header is relabelled with the name string for
		// this screen.
		llGroup.setVisibility(View.GONE);
		ivRight.setVisibility(View.VISIBLE);
		ivRight.setImageResource(R.mipmap.m_eight);
		ivRight.setColorFilter(
				mContext.
						getResources().getColor(R.color.colorwhite), android.graphics.PorterDuff.Mode.SRC_ATOP);

	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.ivBack:
				finish();
				break;

			case R.id.ivRight:
				// The cast holds because mContext is this activity.
				ReportDialog((Activity)mContext);
				break;
			default:
				break;
		}}

	/**
	 * Builds a full-screen translucent dialog, dims what is behind it to 0.75, and reuses the
	 * logout layout with the report prompt as its message.
	 */
	public void ReportDialog(Activity context) {

		LayoutInflater inflater = LayoutInflater.from(context);
		final Dialog mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.getWindow().getAttributes().dimAmount = 0.75f;
		mDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// The no-title feature must be requested before setContentView, or Android rejects the
		// request.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(inflater.inflate(R.layout.dialog_logout, null));
		TextView tvMsg = (TextView) mDialog.findViewById(R.id.tvMsg);
		tvMsg.setText(getString(R.string.send_report));
		Button btnYes = (Button) mDialog.findViewById(R.id.btYes);
		Button btnNo = (Button) mDialog.findViewById(R.id.btNo);
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The request is only enqueued here, so the dialog closes at once while the call
				// runs.
				callSendEmailApi();
				mDialog.dismiss();
			}
		});

		mDialog.show();
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * Without a connection no request is made and only the check-internet snackbar shows.
	 */
	private void callSendEmailApi() {
		if (CommonUtils.isOnline(mContext)) {
			CommonUtils.showProgressDialog(mContext);
			final DistributorSession distributorSession = new DistributorSession(mContext);
			// The request body is {"type": reportType, "email": session email, "data": the whole
			// list as Gson serializes it}, sent unfiltered even while a search is active.
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("type", reportType);
			jsonObject.addProperty("email", distributorSession.getUSER_EMAIL());
			JsonElement element = new Gson().toJsonTree(arlCollectionList);
			jsonObject.add("data",element);

			Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callSendEmailReport(jsonObject);
			PrintLog.printMsg(mContext, "API url ---" + call.request().url());
			PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
			// enqueue runs the call asynchronously, and Retrofit on Android delivers these
			// callbacks on the main thread, so the views can be touched here.
			call.enqueue(new Callback<ApiResponse>() {
				@Override
				public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
					// The progress dialog is closed first on every path, including onFailure, so
					// it never outlives the call.
					CommonUtils.disMissProgressDialog(mContext);
					if (response != null && response.body() != null) {
						// A null body, or a null or empty responseCode, falls through to the
						// generic server-not-responding message.
						if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
							// The code is compared case-insensitively with "200"; on a match the
							// success message is shown with the session email appended.
							if (response.body().responseCode.equalsIgnoreCase("200")) {
								JsonElement responseElement = new Gson().toJsonTree(response
										.body());
								PrintLog.printMsg(mContext, "API response ---" + responseElement.toString());
								CommonUtils.showErrorSnackBar(activity,getString(R.string.report_sent_successfully)+distributorSession.getUSER_EMAIL());
								if(response.body().companyList!=null){
									response.body().companyList.size();
								}
							} else {
								// Any other code shows the server's responseMessage, or the
								// generic text when that message is null.
								CommonUtils.showErrorSnackBar(activity, response.body().responseMessage != null ? response.body().responseMessage : getResources().getString(R.string.server_not_responding));

							}
						} else {

							CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
						}
					} else {
						CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
					}
				}
				@Override
				public void onFailure(Call<ApiResponse> call, Throwable t) {
					CommonUtils.disMissProgressDialog(mContext);
					t.printStackTrace();
					CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));

				}
			});
		} else {
			CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
		}
	}
}
