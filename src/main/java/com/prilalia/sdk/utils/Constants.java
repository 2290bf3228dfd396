/*
 * Holds the SDK's shared constants: endpoint URLs, storage-style key names, date patterns, status,
 * action and error codes, and request codes, grouped into nested classes by topic. The
 * user-account endpoints are built by concatenating paths onto BASE_URL. The app endpoints are
 * built from OneMoneyApp.baseUrl, so they take that field's value at the moment this class is
 * first initialized. ApiName holds each endpoint's constant name as a plain string, separate from
 * its URL. GST_LINK_ACCOUNT is the only field that is not final.
 */
package com.prilalia.sdk.utils;

import android.util.Log;

import com.prilalia.sdk.OneMoneyApp;

/**
 * A Class for defining constants
 */

public class Constants {

    public static final String BASE_URL = "https://app-dev.portal.example/";
    /**
     * Each user-account endpoint below appends a path to this prefix, so changing BASE_URL moves
     * all of them together; the trailing slash on BASE_URL is what keeps "user/" a separate path
     * segment.
     */
    public static final String AA_BASE_URL_USER = BASE_URL + "user/";

    public static final String API_LOGIN = AA_BASE_URL_USER + "login";

    public static final String API_GET_PROFILE = AA_BASE_URL_USER + "user-profile";

    public static final String API_FORGOT_PASSWORD = AA_BASE_URL_USER + "forgot-password";

    public static final String API_FORGOT_PASSWORD_CONFIRM = AA_BASE_URL_USER + "forgot-password/confirm";

    public static final String API_SIGN_UP = AA_BASE_URL_USER + "signup";

    public static final String API_SET_VUA = AA_BASE_URL_USER + "setvua";

    public static final String API_VALIDATE_OTP = AA_BASE_URL_USER + "otp";

    /**
     * This path sits under a registration segment, unlike API_VALIDATE_OTP, so the two OTP calls
     * do not share a parent path.
     */
    public static final String API_RESEND_OTP = AA_BASE_URL_USER + "registration/resend-otp";

    public static final String SUCCESS = "success";

    public static final String FAILURE = "failure";

    public static final String APP_NAME = "OneMoney";

    public static final String LOCALE = "CURRENT_LOCALE";

    public static final String USER_ID = "user_id";

    public static final String SESSION_ID = "session_id";

    public static final String USER_EMAIL = "user_email";

    public static final String USER_MOBILE = "user_phone";

    public static final String USER_FIRSTNAME = "user_firstname";

    public static final String USER_SUB = "user_subid";

    public static final String FROM_MONEYONE = "FROM_MONEYONE";

    public static final String IS_FIRSTTIME = "FIRST_TIME";

    /**
     * In java.text pattern syntax the quoted T and Z are literal characters, so Z is printed as
     * text and is not read as a zone; output is in UTC only if the formatter's time zone is set to
     * UTC separately.
     */
    public static final String YYYY_MM_DD_T_HH_MM_SS_SSS_Z = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * MMM gives an abbreviated month name in the formatter's locale, so the printed text changes
     * with the locale used.
     */
    public static final String DD_MMM_YYYY = "dd MMM yyyy";

    public static final String TERMS_AND_CONDITIONS_URL = "https://www.portal.example/tandc.html";

    public static final String DD_MM_YYYY_HH_MM = "dd-MM-yyyy HH:mm";

    /**
     * The unquoted pipe is not a pattern letter, so it prints as-is; yy gives a two-digit year and
     * hh plus a gives a 12-hour clock with an AM/PM marker.
     */
    public static final String gmtDateFormat2 = "dd-MMM-yy | hh:mm a";

    public static final String ACCOUNT_ID = "abcd123";

    /**
     * Same field order as gmtDateFormat2, but with a four-digit year, spaces instead of hyphens,
     * and a quoted pipe padded by two spaces on each side.
     */
    public static final String DD_MMM_YYYY_HH_MM_A = "dd MMM yyyy  '|'  hh:mm a";

    public static final String DATA_FETCH = "DATA_FETCH";

    public static final String DATA_REQUEST = "DATA_REQUEST";

    public static final String FI_NOTIFICATION = "FI_NOTIFICATION";

    /**
     * These are concatenated once, at class initialization, with whatever OneMoneyApp.baseUrl holds
     * then. Later changes to it do not reach these strings.
     */
    public static final String API_DASHBOARD = OneMoneyApp.baseUrl + "app/dashboard";

    /**
     * Like the other app endpoints here, this concatenates OneMoneyApp.baseUrl directly with no
     * separator of its own, so the base value must end in a slash for "app/" to start a new
     * segment.
     */
    public static final String API_APPROVE_CONSENT = OneMoneyApp.baseUrl + "app/consent/confirm";

    /**
     * Ends in a slash, so any value appended directly becomes the last path segment;
     * API_CONSENT_TIMELINE is built the same way.
     */
    public static final String CONSENT_DETAILS = OneMoneyApp.baseUrl + "app/consent/";

    public static final String API_SEND_OTP = OneMoneyApp.baseUrl + "app/otp/send";

    public static final String API_GET_BANKS = OneMoneyApp.baseUrl + "app/fip";

    public static final String API_ACC_DISC = OneMoneyApp.baseUrl + "app/accounts/discover";

    public static final String API_VALIDATE_IDENTIFIER_OTP = OneMoneyApp.baseUrl + "app/otp/validate";

    public static final String API_LINK_ACC = OneMoneyApp.baseUrl + "app/accounts/link";

    public static final String API_CONSENT_UPDATE = OneMoneyApp.baseUrl + "app/consent/status/update";

    public static final String API_ACCOUNTS_OTP = OneMoneyApp.baseUrl + "app/accounts/otp";

    public static final String API_CONSENT_TIMELINE = OneMoneyApp.baseUrl + "app/consent/history/";

    /**
     * Both spellings of each deposit type are kept as separate constants, one hyphenated and one
     * with an underscore; the names swap between the pairs, since TERM__DEPOSIT holds the
     * underscore form while RECURRING__DEPOSIT holds the hyphen form.
     */
    public static final String TERM_DEPOSIT = "TERM-DEPOSIT";

    public static final String TERM__DEPOSIT = "TERM_DEPOSIT";

    public static final String RECURRING_DEPOSIT = "RECURRING_DEPOSIT";

    public static final String RECURRING__DEPOSIT = "RECURRING-DEPOSIT";

    /**
     * Read as milliseconds, 60000 is 60 seconds.
     */
    public static final int RESEND_TIME_OUT = 60000;

    /**
     * Because it is not final, any code can reassign it at runtime, and every reader sees
     * whichever value was stored last.
     */
    public static String GST_LINK_ACCOUNT = "";

    public static final String IS_INITIAL="IS_INITIAL";

    public static final String DIRECT_AUTHENTICATION="DIRECT";

    public static class ShowLog{
        /**
         * Logs at error level with a fixed sentence, e.g. tag "X", title "login", error "timeout"
         * produces "Exception occurred while login behavior : cause - timeout".
         */
        public static void displayLog(String tag, String title, String error){
            Log.e(tag, "Exception occurred while "+title+" behavior : cause - "+error);
        }
    }

    /**
     * Two-letter language codes; only English and Hindi are listed.
     */
    public class SupportedLanguages{
        public static final String ENGLISH = "en";
        public static final String HINDI = "hi";
    }

    /**
     * Each value equals its own field name, so Constants.API_LOGIN (a URL) and
     * Constants.ApiName.API_LOGIN (the text "API_LOGIN") are different strings despite sharing a
     * name.
     */
    public class ApiName{

        public static final String API_LOGIN = "API_LOGIN";

        public static final String API_GET_PROFILE = "API_GET_PROFILE";

        public static final String API_FORGOT_PASSWORD = "API_FORGOT_PASSWORD";

        public static final String API_FORGOT_PASSWORD_CONFIRM = "API_FORGOT_PASSWORD_CONFIRM";

        public static final String API_VALIDATE_OTP = "API_VALIDATE_OTP";

        public static final String API_RESEND_OTP = "API_RESEND_OTP";

        public static final String API_LINK_ACC= "API_LINK_ACC";

        public static final String API_SIGN_UP = "API_SIGN_UP";

        public static final String API_SET_VUA = "API_SET_VUA";

        public static final String API_SEND_OTP = "API_SEND_OTP";

        public static final String API_ACCOUNTS_OTP = "API_ACCOUNTS_OTP";

        public static final String API_CONSENT_TIMELINE = "API_CONSENT_TIMELINE";

        public static final String API_CONSENT_UPDATE = "API_CONSENT_UPDATE";

        public static final String API_DASHBOARD = "API_DASHBOARD";

        public static final String API_APPROVE_CONSENT = "API_APPROVE_CONSENT";

        public static final String CONSENT_DETAILS = "CONSENT_DETAILS";

        public static final String API_ACC_DISC = "API_ACC_DISC";

        public static final String API_VALIDATE_IDENTIFIER_OTP = "API_VALIDATE_IDENTIFIER_OTP";

        public static final String API_GET_DISCOVERED_ACCOUNTS = "API_GET_DISCOVERED_ACCOUNTS";

    }

    public class IntentExtras{

        public static final String USER_DATA = "USER_DATA";

        public static final String CONSENT_ACTION_TYPE = "consent_action_type";

        public static final String TAG = "TAG";

        public static final String SOURCE = "SOURCE";

        public static final String ACCOUNT_LINKING_INTRO="ACCOUNT_LINKING_INTRO";
    }

    public class Bank{
        /**
         * Letter case is mixed: most values are lower-case, but IDENTIFIER_NOT_VERIFIED,
         * VERIFY_IDENTIFIER, INVALID_IDENTIFIER and ALL_ACCOUNTS_LINKED are upper-case, so
         * comparisons must use the exact constant rather than a case-folded literal.
         */
        public class Status{

            public static final String DISCOVERY_AUTHENTICATION = "discovery_authentication";
            public static final String DISCOVERY_AUTHENTICATION_PENDING = "discovery_authentication_pending";
            public static final String VERIFYING_IDENTIFIER = "verifying_identifier";
            public static final String VERIFIED_IDENTIFIER = "verified_identifier";
            public static final String FETCHING_ACCOUNTS = "fetching_accounts";
            public static final String VERIFYING_STRONG_IDENTIFIER = "verifying_strong_identifier";
            /**
             * Same text as ApiErrorCodes.IDENTIFIER_NOT_VERIFIED, whereas INVALID_OTP below is
             * lower-case and does not equal ApiErrorCodes.INVALID_OTP.
             */
            public static final String IDENTIFIER_NOT_VERIFIED = "IDENTIFIER_NOT_VERIFIED";
            public static final String VERIFY_IDENTIFIER = "VERIFY_IDENTIFIER";
            public static final String INVALID_OTP = "invalid_otp";
            public static final String INVALID_IDENTIFIER = "INVALID_IDENTIFIER";
            public static final String ALL_ACCOUNTS_LINKED = "ALL_ACCOUNTS_LINKED";
        }
    }

    /**
     * ACCEPT and REJECT here are upper-case, while Actions and Status use lower-case "approve" and
     * "reject", so the sets do not match each other in case-sensitive comparisons.
     */
    public class Consent{

        public static final String ACCEPT = "ACCEPT";
        public static final String REJECT = "REJECT";
        public static final String PERIODIC = "PERIODIC";

        public class Types{
            public static final String TRANSACTIONS = "TRANSACTIONS";
            public static final String BALANCE = "BALANCE";
            public static final String PROFILE = "PROFILE";
        }
        public class Actions{

            public static final String APPROVE = "approve";
            public static final String REJECT = "reject";
            public static final String PAUSE = "pause";
            public static final String RESUME = "resume";
            public static final String ACTIVE_REVOKE = "active_revoke";
            public static final String INACTIVE_REVOKE = "inactive_revoke";
            public static final String TIMELINE = "timeline";
            public static final String DETAILS = "details";
            public static final String DATA_REQUEST_APPROVE = "data_request_approve";
            public static final String DATA_REQUEST_REJECT = "data_request_reject";
            public static final String CLOSE_ONEMONEY_ACCOUNT = "close_onemoney_account";
        }

        /**
         * Values mix lower and upper case, and RESUMED holds "ACTIVE" rather than a resumed
         * string.
         */
        public class Status{
            public static final String APPROVE = "approve";
            public static final String REJECT = "reject";
            public static final String PAUSED = "PAUSED";
            public static final String RESUMED = "ACTIVE";
            public static final String REVOKED = "REVOKED";
            public static final String PENDING = "PENDING";
        }
    }

    /**
     * Holds the HTTP Content-Type header name and its JSON value, plus field names; SESSION_ID
     * here is camel-case "sessionId", distinct from the outer SESSION_ID value "session_id".
     */
    public class Common{

        public static final String SESSION_ID = "sessionId";
        public static final String CONTENT_TYPE = "Content-Type";
        public static final String APPLICATION_JSON = "application/json";
        public static final String CODE = "code";
        public static final String SMALL_URL = "smallUrl";
        public static final String FIP_NAME = "fipName";
        public static final String FIP_ID = "fipID";
        public static final String FIP_LIST = "fipList";
        public static final String FIU_LIST = "fiuList";
        public static final String F_IS = "FIs";
        public static final String IDENTIFIERS = "identifiers";

    }

    /**
     * The four values are distinct, which lets a returned result be matched to the request that
     * started it.
     */
    public class IntentRequestCodes{
        public static final int ACCOUNT_LINKING = 1;
        public static final int CONSENT_REQUEST_CONFIRM = 2;
        public static final int REFRESH_APP = 77;
        public static final int FI_FETCH_REQUEST_CONFIRM = 55;
    }

    public class ApiErrorCodes{
        public static final String UNAUTHENTICATED = "UNAUTHENTICATED";
        public static final String INVALID_LOGIN_CRED = "INVALID_LOGIN_CRED";
        public static final String USER_NOT_FOUND = "USER_NOT_FOUND";
        public static final String ERR_USER_EXIST = "ERR_USER_EXIST";
        public static final String INVALID_VUA_FORMAT = "INVALID_VUA_FORMAT";
        public static final String OLD_NEW_PASSWORD_SAME = "OLD_NEW_PASSWORD_SAME";
        public static final String TOO_MANY_REQUEST_CHANGE_PASSWORD = "TOO_MANY_REQUEST_CHANGE_PASSWORD";
        public static final String ACCOUNT_NOT_FOUND = "ACCOUNT_NOT_FOUND";
        public static final String IDENTIFIER_NOT_VERIFIED = "IDENTIFIER_NOT_VERIFIED";
        public static final String INVALID_OTP = "INVALID_OTP";
    }


    public class Registration{

        public static final String TAG_SIGNUP = "TAG_SIGNUP";
        public static final String TAG_OTP = "TAG_OTP";
        public static final String TAG_CONSENT = "TAG_CONSENT";
    }

    public class OneMoneyData{

        public static final String VUA_DOMAIN_NAME = "@onemoney";
        /**
         * Refers to the outer TERMS_AND_CONDITIONS_URL, so both names always give the same string.
         */
        public static final String TERMS_AND_CONDITION_LINK = TERMS_AND_CONDITIONS_URL;
    }

    public class Identifiers{
        public static final String MOBILE = "MOBILE";
        public static final String MOBILE_NUMBER = "Mobile number";
        public static final String ACCNO = "ACCNO";
        public static final String ACCOUNT_NUMBER = "Account number";
        public static final String DOB = "DOB";
        public static final String YYYY_MM_DDDD = "YYYY-MM-DDDD";
    }

    /**
     * DATA_REQUEST and VERIFY_IDENTIFIER share their values with the outer DATA_REQUEST and
     * Bank.Status.VERIFY_IDENTIFIER.
     */
    public class OtpActionTypes{
        public static final String DISCOVER_ACCOUNT = "DISCOVER_ACCOUNT";
        public static final String LINK_ACCOUNT = "LINK_ACCOUNT";
        public static final String DELINK_ACCOUNT = "DELINK_ACCOUNT";
        public static final String CONSENT_REQUEST = "CONSENT_REQUEST";
        public static final String CONSENT_APPROVED = "CONSENT_APPROVED";
        public static final String CONSENT_REJECT = "CONSENT_REJECT";
        public static final String CONSENT_PAUSED = "CONSENT_PAUSED";
        public static final String CONSENT_RESUMED = "CONSENT_RESUMED";
        public static final String CONSENT_REVOKED = "CONSENT_REVOKED";
        public static final String CONSENT_CONFIRMED = "CONSENT_CONFIRMED";
        public static final String CONSENT_EXPIRED = "CONSENT_EXPIRED";
        public static final String DATA_REQUEST = "DATA_REQUEST";
        public static final String DATA_REQUEST_APPROVAL = "DATA_REQUEST_APPROVAL";
        public static final String CHANGE_NAME = "CHANGE_NAME";
        public static final String CHANGE_MOBILE_NUMBER = "CHANGE_MOBILE_NUMBER";
        public static final String VERIFY_IDENTIFIER = "VERIFY_IDENTIFIER";
        public static final String USER_DE_REGISTRATION = "USER_DE_REGISTRATION";
    }

}
