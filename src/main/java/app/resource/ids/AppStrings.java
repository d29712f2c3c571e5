package app.resource.ids;

import com.telvorio.midas.R;

public abstract class AppStrings {
    public static int camera_error = R.string.camera_error;
    public static int camera_permission_blocked = R.string.camera_permission_blocked;
    public static int camera_permission_pending = R.string.camera_permission_pending;
    public static int camera_permission_refused = R.string.camera_permission_refused;
    public static int combosLabel = R.string.combosLabel;
    public static int default_customer_name = R.string.default_customer_name;
    public static int dialog_title = R.string.dialog_title;
    public static int error_message_format = R.string.error_message_format;
    public static int error_network = R.string.error_network;
    public static int error_unknown = R.string.error_unknown;
    public static int genericError = R.string.error_unknown;
    public static int invalid_code = R.string.invalid_code;
    public static int login_failed = R.string.login_failed;
    public static int login_rejected = R.string.login_rejected;
    public static int nfc_disabled = R.string.nfc_disabled;
    public static int nfc_ready = R.string.nfc_ready;
    public static int nfc_tag_invalid = R.string.nfc_tag_invalid;
    public static int nfc_unavailable = R.string.nfc_unavailable;
    public static int ok = R.string.ok;
    public static int orderIdAliasesLabel = R.string.orderIdAliasesLabel;
    public static int parametersLabel = R.string.parametersLabel;
    public static int password_required = R.string.password_required;
    public static int productsLabel = R.string.productsLabel;
    public static int scan_failed = R.string.scan_failed;
    public static int time_hours_ago = R.string.time_hours_ago;
    public static int time_just_now = R.string.time_just_now;
    public static int time_minutes_ago = R.string.time_minutes_ago;
    public static int time_one_hour_ago = R.string.time_one_hour_ago;
    public static int time_one_minute_ago = R.string.time_one_minute_ago;
    public static int username_required = R.string.username_required;
    public static int search_hint = R.string.search_hint;
    public static int status_empty_query = R.string.status_empty_query;
    public static int status_query_format = R.string.status_query_format;
    public static int dateTimeFormat = R.string.dateTimeFormat;
    public static int paidStatus = R.string.paidStatus;
    public static int unpaidStatus = R.string.unpaidStatus;
    public static int order_title_format = R.string.order_title_format;
    public static int install = R.string.install;
    public static int update_title = R.string.update_title;
    public static int operational_settings_title = R.string.operational_settings_title;
}
