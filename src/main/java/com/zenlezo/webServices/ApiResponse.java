/*
 * Gson fills this one flat model from the JSON replies of many endpoints in ApiInterface. Each
 * reply sets only the fields whose names match its keys exactly and leaves the rest null. Flags,
 * counts and amounts are all Strings, so callers must check for null and parse them before
 * comparing or doing arithmetic.
 */
package com.zenlezo.webServices;

import com.zenlezo.model.CableModel;
import com.zenlezo.model.ChurnReportModel;
import com.zenlezo.model.CollectionListModel;
import com.zenlezo.model.ComplaintReportModel;
import com.zenlezo.model.LedgerDataModel;
import com.zenlezo.model.NotificationModel;
import com.zenlezo.model.ReportStatisticsModel;
import com.zenlezo.model.TransactionHistoryModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApiResponse implements Serializable {

    /**
     * responseCode and responseMessage are the status pair that the reply types in this package
     * share; the success flag, token and url also appear nested in responseData.
     */
    public String responseCode;
    public String responseMessage;
    public ResponseData responseData;
    public String name;
    public String user_name;
    public String mobile_no;
    public String uid;
    public String address;
    public String token;
    public String picture;
    public String accessCode;
    public String isSessionExpired;
    public String last_login;
    public String status;
    public String partner_id;
    public String mobile;
    public String role_id;
    public String created_on;
    public String partner_name;
    public String otp;
    public String network_address;
    public String network_mobile;
    public String network_name;
    public String receipt_no;
    public String problem_des;
    public String nature;
    public String ticketId;
    public String assigned_to;
    public String assigned_to_employee_id;
    public String type;
    public String employee_id;
    public String commentCount;
    public String complaint_delete_permission;
    public String localities;
    public List<String> assignedLocalities;
    public List<String> assignedLocalities_broadband;
    public String transactionCount;
    public String service_type;
    public List<TransactionHistoryModel> data;
    public String bill_due_update;
    public String total_bill_Count;
    public String total_receive_Count;
    public String total_balance_Count;
    public String customer_id;
    public String customer_name;
    public String email;
    public String app_subscriber;
    public String app_bill_due;
    public String app_get_paid;
    public List<PlanListModel> planList;
    public List<PlanListModel> customerswithPlan;
    /**
     * Capitalised exactly as the JSON keys are, because no field here has a SerializedName
     * override; renaming any field stops Gson from filling it.
     */
    public String Online;
    public String Offline;
    public List<String> locality;
    public String show_view_connection_in_app;
    public ArrayList<String> online_offline_permission;
    /**
     * Both lists use NearExpiryMosel rows but are filled from two different JSON keys.
     */
    public List<NearExpiryMosel> RechargereportView;
    public List<NearExpiryMosel> reportView;
    public String totalRecord;
    public String maxpage;
    public String pageNumber;
    public String count;


    /**
     * The report_access_ fields that follow are per-report settings kept as raw Strings, so a
     * missing key reads as null rather than false.
     */
    public String report_access_amount_dues;

    public String report_access_enrolment;

    public String report_access_complaint;

    public String report_access_general_ledger;

    public String report_access_collection;

    public String report_access_near_by_expiry;

    public String report_access_recharges;

    public String report_access_total_subscriber;


    public String enrollsCount;

    /**
     * Enrollment rows reuse ComplaintReportModel rather than a model of their own.
     */
    public List<ComplaintReportModel> enrolled_list;


    public String subscriber_Count;
    public String churn_out_Count;
    public List<ChurnReportModel> churn_out_list;

    public List<ReportStatisticsModel> statistics;

    public List<String> companyList;

    public List<CollectionListModel> transaction_list;
    public List<NotificationModel> notificationList;
    public List<ConnectionCustomerListModel> connectionCounts;
    public List<CableModel> faqData;

    /**
     * From here down, most fields are per-feature settings kept as raw Strings, so callers must
     * treat null as its own case.
     */
    public String require_otp_to_resolve_complaint;

    public String start_stop_service;

    public String app_transaction;

    public String accept_get_paid_discount;

    public String app_edit_permission;

    public String renewPermissionBroadband;

    public String renewPermissionCable;

    public String default_service_type;

    public String get_paid_offline_permission;

    public String get_paid_online_permission;

    public String allow_product_transaction;

    public String app_complaint;

    public String app_report;

    public String url;

    public String version;

    public List<LedgerDataModel> ledgerList;

    /**
     * Holds one invoice GST number per service type; it is null when the reply has no
     * invoiceSettingData key.
     */
    public InvoiceSettingData invoiceSettingData;


}
