package com.prilalia.sdk;

import app.consent.OneMoneyClient;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import com.prilalia.sdk.models.Bank;
import com.prilalia.sdk.models.FIUDataModel;
import com.prilalia.sdk.utils.CommonUtils;
import com.prilalia.sdk.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds SDK state in static fields shared by every screen. instance is set in onCreate and lives
 * as long as the process.
 */
public class OneMoneyApp extends Application {

    @SuppressLint("StaticFieldLeak")
    public static OneMoneyApp instance;
    public static String baseUrl;
    public static String customerMobile = "";
    public static String consentHandle = "";
    public static String logTag = "";
    public static JSONObject userInfo = new JSONObject();
    public static JSONObject appConfig = new JSONObject();
    public static List<FIUDataModel> fiuList = new ArrayList<FIUDataModel>();
    public static List<Bank> selectedBanks = new ArrayList<Bank>();
    public static List<Bank> fipBanks = new ArrayList<Bank>();
    public static List<Bank> pendingBanks = new ArrayList<>();
    public static List<Bank> discoveredBanks = new ArrayList<Bank>();
    /**
     * The same list as discoveredBanks: the accounts that get linked and activated are on the link
     * models of its entries.
     */
    public static List<Bank> linkedBanks = discoveredBanks;
    /**
     * Server keys of the period and service texts (translationKeys) and their translated texts by
     * resource name (translations), read by CommonUtils.getTranslatedData.
     */
    public static JSONObject translationKeys = new JSONObject();
    public static JSONObject translations = new JSONObject();
    public static OneMoneyClient client;

    /**
     * @return masked mobile number: a fixed 'x' prefix followed by the last four characters
     */
    public static String maskMobileNumber(String mobileNo) {
        if (mobileNo == null || mobileNo.isEmpty()) {
            return "";
        }
            // The number needs at least four characters, or substring throws. For example,
            // "9876543210" gives "xxxxxxxxxx3210".
            return "xxxxxxxxxx" + mobileNo.substring(mobileNo.length() - 4);
    }

    /**
     * For example, "ACCOUNT_TYPE" becomes "Account Type". A leading or doubled underscore yields
     * an empty segment, and substring throws on it. Without underscores only the first letter is
     * raised, then getIdentifierLabel maps exact codes. A null label throws there, because a
     * switch on a null String throws.
     */
    public static String formatLabel(String label) {

        if (label != null && label.contains("_")) {
            String[] word = label.split("_");
            for (int i = 0; i < word.length; i++) {
                word[i] = word[i].substring(0, 1).toUpperCase() + word[i].substring(1).toLowerCase();
            }

            return TextUtils.join(" ", word);
        } else if (label != null && !label.isEmpty()) {
            label = label.substring(0, 1).toUpperCase() + label.substring(1);
            return getIdentifierLabel(label);
        } else {
            return getIdentifierLabel(label);
        }

    }

    /**
     * The match is case-sensitive: "MOBILE" maps, while "Mobile" is returned unchanged.
     */
    public static String getIdentifierLabel(String label) {
        switch (label) {
            case "MOBILE":
                return "Mobile number";
            case "ACCNO":
                return "Account number";
        }
        return label;
    }

    public static String capitalizeFirstLetters(String inputString) {
        if (inputString.isEmpty())
            return "";
        else
            return CommonUtils.getCapsFirstLetterOfWord(inputString);
    }

    /**
     * @return the masked account number in groups of four from the end, e.g. "XXXXXXXX1234" gives
     * "XXXX XXXX 1234"; null gives ""
     */
    public static String formatAccountNumber(String maskedAccNumber) {
        if (maskedAccNumber == null) {
            return "";
        }
        return maskedAccNumber.replaceAll("(?<=.)(?=(.{4})+$)", " ");
    }

    /**
     * @return the name of the data provider (a bank in fipBanks) with this id, or the id itself
     * when no bank has it
     */
    public static String getProviderName(String dataProviderId) {
        String name = getBankNameById(dataProviderId);
        return name.isEmpty() ? dataProviderId : name;
    }

    public static String getBankNameById(String inputFipId) {
        for (int i = 0; i < OneMoneyApp.fipBanks.size(); i++) {

            // The code field may also match only when baseUrl contains "app-uat". baseUrl must be
            // set whenever fipBanks is non-empty. Returns "" when nothing matches.
            if (baseUrl.contains("app-uat")) {
                if (OneMoneyApp.fipBanks.get(i).getFipId().equalsIgnoreCase(inputFipId) || (OneMoneyApp.fipBanks.get(i).getCode() != null
                        && OneMoneyApp.fipBanks.get(i).getCode().equalsIgnoreCase(inputFipId))) {
                    return OneMoneyApp.fipBanks.get(i).getBankName();
                }
            } else {
                if (OneMoneyApp.fipBanks.get(i).getFipId().equalsIgnoreCase(inputFipId)) {
                    return OneMoneyApp.fipBanks.get(i).getBankName();
                }
            }
        }
        return "";
    }

    /**
     * Returns -1 for unknown actions, so check the result before using it as a resource id. A null
     * action throws.
     */
    public static int getConsentActionLabelRes(String consentAction) {
        switch (consentAction) {
            case "approve":
                return R.string.approve_consent;
            case "reject":
                return R.string.reject_consent;
            case "pause":
                return R.string.pause_consent;
            case "resume":
                return R.string.resume_consent;
            case "active_revoke":
            case "inactive_revoke":
                return R.string.revoke_consent;
            case "data_request_approve":
                return R.string.approve_data_request;
            case "close_onemoney_account":
                return R.string.close_onemoney_account;
            default:
                return -1;
        }
    }

    /**
     * @return FIU name from FIU LIST using Fiu ID, else the id itself: the name the consent's own
     * data (DataConsumer) gives the FIU
     */
    public static String getFiuName(String fiuId) {
        // Ids are trimmed and compared ignoring case, and entries without an id are skipped. Any
        // exception, such as a null fiuId, is logged; a null or empty fiuId gives "-".
        try {
            for (int i = 0; i < OneMoneyApp.fiuList.size(); i++) {
                if (OneMoneyApp.fiuList.get(i).getFiuID() != null) {
                    if (OneMoneyApp.fiuList.get(i).getFiuID().trim().equalsIgnoreCase(fiuId.trim())) {
                        return (OneMoneyApp.fiuList.get(i).getName().trim());
                    }
                }
            }
        } catch (Exception e) {
            Constants.ShowLog.displayLog(logTag, "getFiuName", e.getMessage());
        }
        return TextUtils.isEmpty(fiuId) ? "-" : fiuId;
    }

    /**
     * approve and reject pass through in lower case, and unknown actions give "".
     */
    public static String getConsentStatusText(String consentAction) {
        switch (consentAction) {
            case "approve":
                return "approve";
            case "reject":
                return "reject";
            case "resume":
                return "ACTIVE";
            case "pause":
                return "PAUSED";
            case "active_revoke":
            case "inactive_revoke":
                return "REVOKED";
            default:
                return "";
        }
    }

    /**
     * @return Fiu Logo Using FiU ID
     */
    public static String getFiuLogoUrl(String fiuId) {
        // Unlike getFiuName, ids are not trimmed and a miss gives "" rather than "-".
        try {
            for (int i = 0; i < OneMoneyApp.fiuList.size(); i++) {
                if (OneMoneyApp.fiuList.get(i).getFiuID() != null && OneMoneyApp.fiuList.get(i).getFiuID().equalsIgnoreCase(fiuId)) {
                    return OneMoneyApp.fiuList.get(i).getSmallUrl();
                }
            }
        } catch (Exception e) {
            Constants.ShowLog.displayLog(logTag, "getFiuLogoUrl", e.getMessage());
        }
        return "";
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        logTag = String.format("%1$s :", this.getClass().getName());
    }
}
