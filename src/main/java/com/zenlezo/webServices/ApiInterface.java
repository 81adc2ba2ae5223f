/*
 * Declares the partner API as a Retrofit service interface: Retrofit generates the implementation,
 * and each method returns an unstarted Call that the caller runs once with execute or enqueue,
 * cloning it to retry. Paths have no leading slash, so they resolve relative to the base URL the
 * Retrofit builder is given. Nearly every request sends a JsonObject body the caller builds. The
 * converter Retrofit is built with turns the reply into the declared type, most often the flat
 * ApiResponse, where any field the reply omits stays null.
 */
package com.zenlezo.webServices;

import com.google.gson.JsonObject;
import com.zenlezo.model.ChannelCategoryResponseModel;
import com.zenlezo.model.ChannelNameModel;
import com.zenlezo.model.ChannelResponseModel;
import com.zenlezo.model.CommentDialogResponse;
import com.zenlezo.model.EmployeeListResponse;
import com.zenlezo.model.SubscriberDetailModel;
import com.zenlezo.model.SubscriberResponse;
import com.zenlezo.model.TransactionDetailResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiInterface {

    @POST("Users/login")
    Call<ApiResponse> callLoginApi(@Body JsonObject jsonObject);


    @POST("Users/profile")
    Call<ApiResponse> callGetProfile(@Body JsonObject jsonObject);


    @POST("Users/change_password")
    Call<ApiResponse> callChangePassword(@Body JsonObject jsonObject);


    @POST("Users/partner_signup")
    Call<ApiResponse> callPartnerSignupApi(@Body JsonObject jsonObject);


    /**
     * Posts to the same verify_accesscode endpoint as callVerifyOtpApi with the same types, so
     * only the body the caller builds tells the two calls apart.
     */
    @POST("Users/verify_accesscode")
    Call<ApiResponse> callVerifyMobileApi(@Body JsonObject jsonObject);


    @POST("Users/verify_accesscode")
    Call<ApiResponse> callVerifyOtpApi(@Body JsonObject jsonObject);


    @POST("Users/update_mobile_otp")
    Call<ApiResponse> callUpdateMobileOTPApi(@Body JsonObject jsonObject);


    /**
     * Same endpoint and types as callForgotPasswordApi below, so either call behaves the same for
     * the same body.
     */
    @POST("Users/forgotPassword")
    Call<ApiResponse> callForgotApi(@Body JsonObject jsonObject);


    @POST("Users/forgotPassword")
    Call<ApiResponse> callForgotPasswordApi(@Body JsonObject jsonObject);


    @POST("Users/resetPassword")
    Call<ApiResponse> callResetPasswordApi(@Body JsonObject jsonObject);


    @POST("Users/update_Profile ")
    Call<ApiResponse> callUpdateProfile(@Body JsonObject jsonObject);


    @POST("Users/intransaction")
    Call<ApiResponse> callTransactionHistory(@Body JsonObject jsonObject);


    @POST("Users/update_lat_long")
    Call<ApiResponse> updateLatLng(@Body JsonObject jsonObject);


    @POST("Users/logout")
    Call<ApiResponse> callLogout(@Body JsonObject jsonObject);


    @POST("Users/transactionSearch")
    Call<ApiResponse> callTransactionSearch(@Body JsonObject jsonObject);


    @POST("Users/transactiondetails")
    Call<TransactionDetailResponse> callTransactionDetail(@Body JsonObject jsonObject);


    @POST("Users/customerdetails")
    Call<CustomerDetailResponse> callCustomerDetail(@Body JsonObject jsonObject);


    @POST("Users/customer_list")
    Call<CustomerListResponse> callCustomerList(@Body JsonObject jsonObject);


    /**
     * Shares CustomerListResponse with callCustomerList; Gson fills whichever of data and
     * nature_complaint the JSON carries, and the other stays null.
     */
    @POST("Users/nature_complaint")
    Call<CustomerListResponse> callNatureComplaint(@Body JsonObject jsonObject);


    @POST("PaymentLink/send")
    Call<ApiResponse> callPaymentLink(@Body JsonObject jsonObject);


    @POST("Subscriber/subscriberlist")
    Call<SubscriberResponse> callSubscriberDetail(@Body JsonObject jsonObject);


    @POST("Subscriber/staticPages")
    Call<TermsConditionResponse> callTermsConditionApi(@Body JsonObject jsonObject);


    @POST("Subscriber/support")
    Call<ApiResponse> callSupport(@Body JsonObject jsonObject);


    @POST("Subscriber/subscriberdetail")
    Call<SubscriberDetailResponse> callSubscriberCustomerDetail(@Body JsonObject jsonObject);


    @POST("Subscriber/update_customer_lat_long")
    Call<ApiResponse> callUpdateLocation(@Body JsonObject jsonObject);


    /**
     * Read into ApiResponse, which holds planList and customerswithPlan as lists of PlanListModel.
     */
    @POST("Subscriber/planList")
    Call<ApiResponse> callPlanList(@Body JsonObject jsonObject);


    @POST("Subscriber/renew_customer")
    Call<ApiResponse> callRenewCustomer(@Body JsonObject jsonObject);


    @POST("Subscriber/bill_duesList")
    Call<BillDuesResponse> callBillduesList(@Body JsonObject jsonObject);


    /**
     * Reuses SubscriberResponse, so search results can be handled like the full list from
     * callSubscriberDetail.
     */
    @POST("Subscriber/subscriberSearch")
    Call<SubscriberResponse> callSubscriberSearch(@Body JsonObject jsonObject);


    @POST("Subscriber/subscriber_bill_due_detail")
    Call<SubscriberDetailResponse> callBillDueDetail(@Body JsonObject jsonObject);


    @POST("Subscriber/locality_wise_subscriberlist")
    Call<SubscriberResponse> callSubscriberLocality(@Body JsonObject jsonObject);


    @POST("Subscriber/bill_duesSearch")
    Call<BillDuesResponse> callBillduesListSearch(@Body JsonObject jsonObject);


    /**
     * Unlike the other calls, the body is a SubscriberDetailModel that the converter serializes,
     * so that model's fields decide the JSON keys the server receives.
     */
    @POST("Subscriber/update_subscriber_detail")
    Call<ApiResponse> callUpdateCustomerDetails(@Body SubscriberDetailModel jsonObject);


    @POST("Subscriber/stopServiceConnection")
    Call<ApiResponse> callStopServiceConnection(@Body JsonObject jsonObject);


    @POST("Subscriber/customer_transaction")
    Call<TrasactionResponse> callCustomerTransactionDetail(@Body JsonObject jsonObject);


    @POST("Subscriber/getPaid")
    Call<GetPaidListResponse> callGetPaidList(@Body JsonObject jsonObject);


    /**
     * Same response type as callGetPaidList; the two differ only in endpoint path.
     */
    @POST("Subscriber/getPaidNew")
    Call<GetPaidListResponse> callGetPaidOnline(@Body JsonObject jsonObject);

    @POST("Subscriber/getPaidUpdatePayment")
    Call<ApiResponse> callUpdateService(@Body JsonObject jsonObject);

    @POST("Subscriber/activate")
    Call<ApiResponse> callActiveService(@Body JsonObject jsonObject);


    @POST("Subscriber/stopService")
    Call<ApiResponse> callStopService(@Body JsonObject jsonObject);

    @POST("Subscriber/channels_on_category")
    Call<ChannelCategoryResponseModel> categoryChannelResponse(@Body JsonObject jsonObject);


    @POST("Subscriber/bouquet_channels")
    Call<ChannelNameModel> channelNameList(@Body JsonObject jsonObject);

    @POST("Subscriber/channel_CategoryList")
    Call<ChannelResponseModel> channelList(@Body JsonObject jsonObject);


    /**
     * All eight partnerReport methods post to one endpoint and differ only in the type the reply
     * is parsed into. The caller must pick the method whose type matches the JSON that comes back,
     * because keys with no matching field are dropped and unmatched fields stay null.
     */
    @POST("Subscriber/partnerReport")
    Call<ApiResponse> callChurnReport(@Body JsonObject jsonObject);

    @POST("Subscriber/partnerReport")
    Call<SubscriberResponse> callTotalSubscribersReport(@Body JsonObject jsonObject);

    @POST("Subscriber/partnerReport")
    Call<DuesReportResponse> callDuesReport(@Body JsonObject jsonObject);

    @POST("Subscriber/partnerReport")
    Call<CollectionListResponse> callReportCollection(@Body JsonObject jsonObject);

    @POST("Subscriber/partnerReport")
    Call<ApiResponse> callEnrollmentReport(@Body JsonObject jsonObject);

    @POST("Subscriber/partnerReport")
    Call<ComplaintReceivedResponse> callComplaintReport(@Body JsonObject jsonObject);

    @POST("Subscriber/partnerReport")
    Call<ApiResponse> callSubscriberReport(@Body JsonObject jsonObject);

    @POST("Subscriber/partnerReport")
    Call<ApiResponse> callGeneralLedgerReport(@Body JsonObject jsonObject);

    @POST("Users/sendotptoPartner")
    Call<ApiResponse> callSendOtpApi(@Body JsonObject jsonObject);

    @POST("Subscriber/companyList")
    Call<ApiResponse> callCompanyList(@Body JsonObject jsonObject);


    @POST("Subscriber/partner_locality_list")
    Call<ApiResponse> callPartnerLocalityList(@Body JsonObject jsonObject);

    /**
     * Reuses ChannelCategoryResponseModel from categoryChannelResponse, so both replies must fit
     * that model's fields.
     */
    @POST("Subscriber/user_selected_channels")
    Call<ChannelCategoryResponseModel> subscriptionChannelsApi(@Body JsonObject jsonObject);


    @POST("Subscriber/channelSelectionUsers")
    Call<ApiResponse> addChannelList(@Body JsonObject jsonObject);

    @POST("Subscriber/notification_list")
    Call<ApiResponse> callNotificationList(@Body JsonObject jsonObject);

    @POST("Subscriber/notification_delete")
    Call<ApiResponse> callNotificationDelete(@Body JsonObject jsonObject);

    @POST("Subscriber/notification_clear")
    Call<ApiResponse> callClearAllNotificationApi(@Body JsonObject jsonObject);

    @POST("Users/Employee_list")
    Call<EmployeeListResponse> callEmployeeList(@Body JsonObject jsonObject);


    @POST("Users/createComplaint")
    Call<ApiResponse> callCreateComplaint(@Body JsonObject jsonObject);

    @POST("subscriber/appVersion")
    Call<ApiResponse> callPartnerAppVersion(@Body JsonObject jsonObject);


    @POST("Users/receivedComplaintDetail")
    Call<ApiResponse> callReceiveComplaintDetail(@Body JsonObject jsonObject);

    @POST("Users/receivedComplaintDelete")
    Call<ApiResponse> callReceiveComplaintDelete(@Body JsonObject jsonObject);

    @POST("Users/complainreceived")
    Call<ComplaintReceivedResponse> callComplaintReceived(@Body JsonObject jsonObject);


    @POST("Users/employee_assigned_locality_list")
    Call<ApiResponse> callLocationList(@Body JsonObject jsonObject);

    @POST("Users/searchComplaint")
    Call<ComplaintReceivedResponse> callSearchComplaint(@Body JsonObject jsonObject);

    @POST("Users/complaintComment")
    Call<CommentDialogResponse> callCommentDetail(@Body JsonObject jsonObject);


    @POST("Users/assignEmployeeComplaint")
    Call<ApiResponse> callAssignComplaint(@Body JsonObject jsonObject);

    @POST("Users/updateComplaint")
    Call<ApiResponse> callUpdateComplaint(@Body JsonObject jsonObject);

    @POST("Users/addComment")
    Call<ApiResponse> callAddCommentApi(@Body JsonObject jsonObject);

    @POST("Subscriber/sendEmailReport")
    Call<ApiResponse> callSendEmailReport(@Body JsonObject jsonObject);

    /**
     * The only GET: it takes no parameters and sends no body.
     */
    @GET("Users/partner_faq")
    Call<ApiResponse> callGetFaq();


    /**
     * A POST with no parameters, so Retrofit sends an empty request body.
     */
    @POST("support/types")
    Call<ApiResponse> complaintType();

    /**
     * Parsed into OfferApiResponse, where the JSON data key fills dataClass with URL fields and a
     * list of ListItems.
     */
    @POST("product")
    Call<OfferApiResponse> moreProductImages(@Body JsonObject jsonObject);

    @POST("product/slider")
    Call<OfferApiResponse> productImages(@Body JsonObject jsonObject);

    /**
     * With encoded = true, mUrl goes into the {tid} slot verbatim, without percent-encoding, so
     * the caller must pass an already-encoded value. For example, 12/3 keeps its slash and adds a
     * path segment instead of becoming 12%2F3.
     */
    @POST("transaction/receipt/{tid}")
    Call<OfferApiResponse> transactionReceipt(@Path(value = "tid", encoded = true) String mUrl, @Body JsonObject jsonObject);

}
