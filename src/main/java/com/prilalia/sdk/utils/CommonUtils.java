/*
 * Static helpers for the SDK's screens: parsing and reformatting timestamps and amounts, checking
 * mobile numbers, capitalizing codes for display, opening links and hiding the keyboard. Several
 * methods turn server codes (error codes, financial-information types, consent purposes,
 * frequencies) into string resource ids, which the caller then resolves against a Context.
 * getTranslatedData reads the OneMoneyApp.translationKeys and OneMoneyApp.translations JSON
 * tables, so its result depends on what they hold when it is called. The JSON builders read arrays
 * under the IDENTIFIERS and F_IS keys and return lists that are empty rather than null when the
 * key is missing.
 */
package com.prilalia.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.models.Identifier;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    public Context mContext;

    /**
     * Financial-information type codes that getFiAccTypeStringResource compares against, ignoring
     * case.
     */
    public static final String DEPOSIT = "DEPOSIT";
    public static final String CREDIT_CARD = "CREDIT_CARD";
    public static final String TERM_DEPOSIT = "TERM-DEPOSIT";
    public static final String RECURRING_DEPOSIT = "RECURRING_DEPOSIT";
    public static final String SIP = "SIP";
    public static final String CP = "CP";
    public static final String GOVT_SECURITIES = "GOVT_SECURITIES";
    public static final String EQUITIES = "EQUITIES";
    public static final String BONDS = "BONDS";
    public static final String DEBENTURES = "DEBENTURES";
    public static final String MUTUAL_FUNDS = "MUTUAL_FUNDS";
    public static final String ETF = "ETF";
    public static final String IDR = "IDR";
    public static final String CIS = "CIS";
    public static final String AIF = "AIF";
    public static final String INSURANCE_POLICIES = "INSURANCE_POLICIES";
    public static final String NPS = "NPS";
    public static final String INVIT = "INVIT";
    public static final String REIT = "REIT";
    public static final String OTHER = "OTHER";
    public static final String SAVINGS = "SAVINGS";
    public static final String GSTN = "GSTN";
    public static final String GST = "GST";
    public static final String CURRENT = "CURRENT";
    public static final String NRE = "NRE";
    public static final String NRO = "NRO";

    /**
     * The GSTN_GSTR codes and GSTIN also feed getFiAccTypeStringResource; TRANSACTIONS, SUMMARY
     * and PROFILE are the purpose codes getPurposeStringResource matches exactly, case included.
     */
    public static final String GSTIN = "GSTIN";
    public static final String GSTN_GSTR1 = "GSTN_GSTR1";
    public static final String GSTN_GSTR2A = "GSTN_GSTR2A";
    public static final String GSTN_GSTR3B = "GSTN_GSTR3B";
    public static final String TRANSACTIONS = "TRANSACTIONS";
    public static final String SUMMARY = "SUMMARY";
    public static final String PROFILE = "PROFILE";

    /**
     * JSON keys read by buildIdentifierObject and buildFisList; JSONObject lookups are
     * case-sensitive, so the spelling must match the payload.
     */
    public static final String IDENTIFIERS = "identifiers";
    public static final String F_IS = "FIs";
    /**
     * getTranslatedData uses these six both as names to look up in OneMoneyApp.translationKeys and
     * as the keys its resource fallback compares with.
     */
    public static final String DAY = "DAY";
    public static final String MONTH = "MONTH";
    public static final String YEAR = "YEAR";
    public static final String YEARS = "YEARS";
    public static final String MONTHS = "MONTHS";
    public static final String DAYS = "DAYS";
    /**
     * Display sentences, not codes: only the resource fallback in getTranslatedData compares keys
     * against them, ignoring case.
     */
    public static final String AGGREGATE_STATEMENT = "Aggregated statement";
    public static final String WEALTH_MANAGEMENT_SERVICE = "Wealth management service";

    public CommonUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Formats the text before the first '.' with the grouping pattern and appends the text after
     * it unchanged, so fraction digits are never rounded or padded, and "1500.5" keeps its single
     * "5". The whole part goes through Integer.parseInt, so it must be an integer within int
     * range.
     */
    public static String currencyFormat(String currency) {
        String[] fractionSplit = currency.split("\\.");
        String format = "";
        if (fractionSplit.length > 1) {
            DecimalFormat formatter = new DecimalFormat("#,##,###");
            format = formatter.format(Integer.parseInt(fractionSplit[0]));
        }
        return format + "." + fractionSplit[1];
    }

    /**
     * Parses the value as GMT and formats it in the device's default zone and locale. For example,
     * 10:30 GMT prints as 16:00 on a device set to +05:30. A null value, or one that neither
     * pattern reads, returns "".
     */
    public static String getFormattedDate(String dateValue, String fromPattern, String toPattern) {
        if (dateValue == null) {
            return "";
        }
        SimpleDateFormat inputFormat = new SimpleDateFormat(fromPattern);
        // The default pattern quotes 'Z' as a literal, so without this zone the time would be read
        // as local; with GMT set here and the output formatter left in the default zone, the value
        // is shifted to device time.
        inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        SimpleDateFormat outputFormat = new SimpleDateFormat(toPattern);
        Date date = null;
        try {
            date = inputFormat.parse(dateValue);
        } catch (ParseException e1) {
            // fall back to the display format
            inputFormat = new SimpleDateFormat("dd-MMM-yy | hh:mm a");
            // The fallback parser has no zone set, so a value already in this display form is read
            // in the device zone and comes out unshifted; if it also fails, date stays null.
            try {
                date = inputFormat.parse(dateValue);
            } catch (ParseException e2) {
            }
            // Logs the first failure even when the fallback parse succeeded.
            Constants.ShowLog.displayLog("","getFormattedDate",e1.getMessage());
        }
        return date == null ? "" : outputFormat.format(date);
    }

    public static String getFormattedDate(String dateValue) {
        if (dateValue == null) {
            return "";
        }
        // Reads UTC timestamps with milliseconds and prints day-month-year with a 24-hour clock,
        // so a 10:30 input time prints as 16:00 on a +05:30 device.
        String fromPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        String toPattern = "dd-MM-yyyy HH:mm";
        return getFormattedDate(dateValue, fromPattern, toPattern);
    }

    /**
     * Method used to hide soft keyboard
     */
    public static void hideSoftKeyboard(Context context, EditText editText) {
        // A null field returns before the system service is fetched, so callers may pass a view
        // that is not present.
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The token must belong to the window that currently has input focus for the keyboard to
        // close; flag 0 sets neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it, instead of loading it in a view
     * inside this app; Uri.parse does not check the string.
     */
    public static void openWebView(Context context, String url) {
        Uri uri = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * Parses with the English locale in the device's default zone, not GMT as getFormattedDate
     * does. The same input can therefore come out with a different hour. The output uses
     * toPattern with the default locale. A date that the pattern does not read returns "".
     */
    public static String convertDate(String date, String toPattern) {
        String fromPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat inputFormat = new SimpleDateFormat(fromPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(toPattern);
        Date dateResult = null;
        try {
            dateResult = inputFormat.parse(date);
        } catch (ParseException e) {
            Constants.ShowLog.displayLog("","convertDate",e.getMessage());
        }
        return dateResult == null ? "" : outputFormat.format(dateResult);
    }

    public static boolean isValidMobileNumber(String mobileNumber) {
        // One leading digit from 6 to 9 followed by exactly nine more digits, ten in all.
        Pattern regex = Pattern.compile("[6-9]{1}[0-9]{9}");
        Matcher matcher = regex.matcher(mobileNumber);
        // find() alone would accept a match inside a longer string; comparing the match with the
        // whole input rejects that, so "09876543210" fails because the match "9876543210" is
        // shorter than the input.
        return (matcher.find() && matcher.group().equals(mobileNumber));
    }

    /**
     * Splits on '-', '_' or a space and capitalizes each non-empty piece. When toLowerCase is
     * true, the rest of each piece is lower-cased. Pieces are joined by one space, so
     * "TERM-DEPOSIT" becomes "Term Deposit".
     */
    public static String getCapsFirstLetterOfWord(String sentence, boolean toLowerCase) {
        StringBuilder sb = new StringBuilder();
        // Runs of separators give empty pieces, which the length check skips, so "PAN__CARD" still
        // becomes "Pan Card" with one space.
        String[] strArray = sentence.split("-|_| ");
        for (int i = 0; i < strArray.length; i++) {
            if (strArray[i].length() > 0) {
                if (toLowerCase) {
                    sb.append(strArray[i].substring(0, 1).toUpperCase() + strArray[i].substring(1).toLowerCase() + " ");
                } else {
                    sb.append(strArray[i].substring(0, 1).toUpperCase() + strArray[i].substring(1) + " ");
                }
            }
        }
        // trim removes the space appended after the last piece; an input made only of separators
        // gives "".
        String result = sb.toString().trim();
        return result;
    }

    /**
     * Lower-cases the rest of each word, so "MUTUAL_FUNDS" becomes "Mutual Funds".
     */
    public static String getCapsFirstLetterOfWord(String sentence) {
        return getCapsFirstLetterOfWord(sentence, true);
    }

    /**
     * Maps an error code, and for USER_NOT_FOUND also the calling API label, to a string resource
     * in two stages: the first switch turns the code into an index and the second picks the
     * message, so a new code needs a case in both.
     */
    public static int getErrorStringResFor(String errorType, String apiLabel) {
        // Stays the generic retry message for unknown codes and for USER_NOT_FOUND under an API
        // label not listed below.
        int errorStringRes = R.string.something_went_wrong_kindly_retry_after_an_hour;
        int errorToApply = -1;
        // A null errorType (no code, as after a network failure) is an unknown code.
        switch (String.valueOf(errorType)) {
            /*
              Login error
             */
            case "INVALID_LOGIN_CRED":
                errorToApply = 0;
                break;
            /*
            Message depends on the calling API
            */
            case "USER_NOT_FOUND":
                errorToApply = 1;
                break;
            /*
             For signup operation
             */
            case "ERR_USER_EXIST":
                errorToApply = 2;
                break;
            /*
             For set vua operation
             */
            case "INVALID_VUA_FORMAT":
                errorToApply = 3;
                break;
            /*
            For change pin operation
             */
            case "OLD_NEW_PASSWORD_SAME":
                errorToApply = 4;
                break;
            case "TOO_MANY_REQUEST_CHANGE_PASSWORD":
                errorToApply = 5;
                break;
            case "INVALID_OTP":
                errorToApply = 6;
                break;
            default:
                errorToApply = -1;
        }


        switch (errorToApply) {
            case 0: // constant "INVALID_LOGIN_CRED"
                errorStringRes = R.string.invalid_mobile_number_or_pin_please_try_again;
                break;
            case 1: // constant "USER_NOT_FOUND"
                // apiLabel is read only for USER_NOT_FOUND and is compared with equals, so it must
                // be non-null on that path; for example "API_SET_VUA" gives the VUA setup message.
                if (apiLabel.equals("API_LOGIN")) {
                    errorStringRes = R.string.invalid_mobile_number_or_pin_please_try_again;
                } else if (apiLabel.equals("API_FORGOT_PASSWORD") ||
                        apiLabel.equals("API_FORGOT_PASSWORD_CONFIRM")) {
                    errorStringRes = R.string.provided_mobile_number_is_not_found_please_verify;
                } else if (apiLabel.equals("API_VALIDATE_OTP") ||
                        apiLabel.equals("API_RESEND_OTP")) {
                    errorStringRes = R.string.something_went_wrong_during_signup_please_try_again;
                } else if (apiLabel.equals("API_SET_VUA")) {
                    errorStringRes = R.string.something_went_wrong_while_setting_up_vua_for_you_please_try_again;
                }
                break;
            case 2: // constant "ERR_USER_EXIST"
                errorStringRes = R.string.user_already_registered_with_this_mobile_number;
                break;
            case 3: // constant "INVALID_VUA_FORMAT"
                errorStringRes = R.string.something_went_wrong_while_setting_up_vua_for_you_please_try_again;
                break;
            case 4: // constant "OLD_NEW_PASSWORD_SAME"
                errorStringRes = R.string.old_and_new_pin_cannot_not_be_the_same;
                break;
            case 5: // constant "TOO_MANY_REQUEST_CHANGE_PASSWORD"
                errorStringRes = R.string.too_many_attempts_made_to_change_pin_please_retry_after_24_hours;
                break;
            case 6: // constant "INVALID_OTP"
                errorStringRes = R.string.entered_invalid_otp;
                break;
            default:
                // Do nothing
                break;
        }

        return errorStringRes;
    }

    public static int getPurposeStringResource(String purpose) {
        int purposeString;
        // purpose must be non-null, as switching on a null String throws NullPointerException;
        // matching is exact, so "profile" in lower case gets the empty string resource.
        switch (purpose) {
            case PROFILE:
                purposeString = R.string.profile;
                break;
            case SUMMARY:
                purposeString = R.string.summary;
                break;
            case TRANSACTIONS:
                purposeString = R.string.transactions;
                break;
            default:
                // An unknown purpose yields the empty string resource, so the caller shows blank
                // text instead of failing.
                purposeString = R.string.empty_string;
        }
        return purposeString;
    }

    /**
     * An absent key returns an empty list, and a JSON error keeps the identifiers already built.
     */
    public static ArrayList<Identifier> buildIdentifierObject(JSONObject jsonObject) {
        ArrayList<Identifier> identifiers = new ArrayList<>();
        if (jsonObject.has(IDENTIFIERS)) {
            try {
                // The value under the key must be a JSON array; an element that is not an object
                // makes getJSONObject throw, ending the loop with the earlier identifiers kept.
                JSONArray identifiersJArray = (JSONArray) jsonObject.get(IDENTIFIERS);
                for (int i = 0; i < identifiersJArray.length(); i++) {
                    Identifier identifier = new Identifier(identifiersJArray.getJSONObject(i));
                    identifiers.add(identifier);
                }
            } catch (JSONException e) {
                Constants.ShowLog.displayLog("","buildIdentifierObject",e.getMessage());
            }
        }
        return identifiers;
    }

    /**
     * Reads the "FIs" array into a list of strings; a missing key gives an empty list, and a
     * JSONException keeps the entries already added.
     */
    public static ArrayList<String> buildFisList(JSONObject jsonObject) {
        ArrayList<String> fis = new ArrayList<>();
        if (jsonObject.has(F_IS)) {
            try {
                JSONArray fisJArray = (JSONArray) jsonObject.get(F_IS);
                for (int i = 0; i < fisJArray.length(); i++) {
                    // Each element is cast to String, so the array is expected to hold only
                    // strings.
                    fis.add((String) fisJArray.get(i));
                }
            } catch (JSONException e) {
                Constants.ShowLog.displayLog("","buildFisList",e.getMessage());
            }
        }
        return fis;
    }

    /**
     * Upper-cases the first character and lower-cases the rest, so "sAVINGS" becomes "Savings";
     * the string needs at least one character for substring(0, 1).
     */
    public static String capitalizeFirstLetter(String string) {
        String firstLetter = string.substring(0, 1).toUpperCase();
        String others = string.substring(1).toLowerCase();
        return firstLetter + others;
    }

    /**
     * Compares the whole, non-null type code ignoring case, so "savings" maps to R.string.savings.
     * Each test is an exact match, so the order of the branches does not change the result, and
     * OTHER, GSTN or any unlisted code gets R.string.other.
     */
    public static int getFiAccTypeStringResource(String accType) {
        int fiAccType;
        if (accType.equalsIgnoreCase(CommonUtils.DEPOSIT)) {
            fiAccType = R.string.deposit;
        }else if (accType.equalsIgnoreCase(CommonUtils.TERM_DEPOSIT)) {
            fiAccType = R.string.term_deposit;
        }else if (accType.equalsIgnoreCase(CommonUtils.RECURRING_DEPOSIT)) {
            fiAccType = R.string.recurring_deposit;
        }else if (accType.equalsIgnoreCase(CommonUtils.SIP)) {
            fiAccType = R.string.sip;
        }else if (accType.equalsIgnoreCase(CommonUtils.CP)) {
            fiAccType = R.string.cp;
        }else if (accType.equalsIgnoreCase(CommonUtils.GOVT_SECURITIES)) {
            fiAccType = R.string.govt_securities;
        }else if (accType.equalsIgnoreCase(CommonUtils.EQUITIES)) {
            fiAccType = R.string.equities;
        }else if (accType.equalsIgnoreCase(CommonUtils.BONDS)) {
            fiAccType = R.string.bonds;
        }else if (accType.equalsIgnoreCase(CommonUtils.DEBENTURES)) {
            fiAccType = R.string.debentures;
        }else if (accType.equalsIgnoreCase(CommonUtils.MUTUAL_FUNDS)) {
            fiAccType = R.string.mutual_funds;
        }else if (accType.equalsIgnoreCase(CommonUtils.ETF)) {
            fiAccType = R.string.etf;
        }else if (accType.equalsIgnoreCase(CommonUtils.IDR)) {
            fiAccType = R.string.idr;
        }else if (accType.equalsIgnoreCase(CommonUtils.CIS)) {
            fiAccType = R.string.cis;
        }else if (accType.equalsIgnoreCase(CommonUtils.AIF)) {
            fiAccType = R.string.aif;
        }else if (accType.equalsIgnoreCase(CommonUtils.INSURANCE_POLICIES)) {
            fiAccType = R.string.insurance_policies;
        }else if (accType.equalsIgnoreCase(CommonUtils.NPS)) {
            fiAccType = R.string.nps;
        }else if (accType.equalsIgnoreCase(CommonUtils.INVIT)) {
            fiAccType = R.string.invit;
        }else if (accType.equalsIgnoreCase(CommonUtils.REIT)) {
            fiAccType = R.string.reit;
        }else if (accType.equalsIgnoreCase(CommonUtils.SAVINGS)) {
            fiAccType = R.string.savings;
        }else if (accType.equalsIgnoreCase(CommonUtils.CURRENT)) {
            fiAccType = R.string.current;
        }else if (accType.equalsIgnoreCase(CommonUtils.NRE)) {
            fiAccType = R.string.nre;
        }else if (accType.equalsIgnoreCase(CommonUtils.NRO)) {
            fiAccType = R.string.nro;
        }else if (accType.equalsIgnoreCase(CommonUtils.GST)) {
            fiAccType = R.string.gst;
        }else if (accType.equalsIgnoreCase(CommonUtils.GSTN_GSTR1)) {
            fiAccType = R.string.gstr_1;
        }else if (accType.equalsIgnoreCase(CommonUtils.GSTN_GSTR2A)) {
            fiAccType = R.string.gstr_2a;
        }else if (accType.equalsIgnoreCase(CommonUtils.GSTN_GSTR3B)) {
            fiAccType = R.string.gstr_3b;
        }else if (accType.equalsIgnoreCase(CommonUtils.CREDIT_CARD)) {
            fiAccType = R.string.credit_card;
        }else if (accType.equalsIgnoreCase(CommonUtils.GSTIN)) {
            fiAccType = R.string.gstin;
        }else {
            fiAccType = R.string.other;
        }
        return fiAccType;
    }

    /**
     * The key is first compared with values from OneMoneyApp.translationKeys, and on a match the
     * text comes from OneMoneyApp.translations. Otherwise the bundled resources are tried, and the
     * key itself is returned last.
     */
    public static String getTranslatedData(Context context, String key)  {

        String translatedText= null;
        try {
            // Any getString here throws JSONException when translationKeys lacks that name or
            // translations lacks the matched text. The catch then returns the raw key without
            // trying the resources, so every name checked before a match must exist.
            if(OneMoneyApp.translationKeys.getString(DAY).equalsIgnoreCase(key)){
                translatedText =  OneMoneyApp.translations.getString("day_text");
            }else if(OneMoneyApp.translationKeys.getString(DAYS).equalsIgnoreCase(key)){
                translatedText =  OneMoneyApp.translations.getString("days");
            }else if(OneMoneyApp.translationKeys.getString(MONTH).equalsIgnoreCase(key)){
                translatedText =  OneMoneyApp.translations.getString("month");
            }else if(OneMoneyApp.translationKeys.getString(MONTHS).equalsIgnoreCase(key)){
                translatedText =  OneMoneyApp.translations.getString("months");
            }else if(OneMoneyApp.translationKeys.getString(YEAR).equalsIgnoreCase(key)){
                translatedText =  OneMoneyApp.translations.getString("year");
            }else if(OneMoneyApp.translationKeys.getString(YEARS).equalsIgnoreCase(key)){
                translatedText =  OneMoneyApp.translations.getString("years");
            }else if(OneMoneyApp.translationKeys.getString("AGGREGATE_STATEMENT").equalsIgnoreCase(key)){
                translatedText =  OneMoneyApp.translations.getString("aggreagated_statement");
            }else if(OneMoneyApp.translationKeys.getString("WEALTH_MANAGEMENT_SERVICE").equalsIgnoreCase(key)){
                translatedText =  OneMoneyApp.translations.getString("wealth_management_service");
            }else {
                // The key is the result when no bundled resource matches either, so unknown words
                // pass through unchanged.
                translatedText  = key;
                if (key.equalsIgnoreCase(DAY)) {
                    translatedText = context.getResources().getString(R.string.day_text);
                } else if (key.equalsIgnoreCase(DAYS)) {
                    translatedText = context.getResources().getString(R.string.days);
                } else if (key.equalsIgnoreCase(MONTH)) {
                    translatedText = context.getResources().getString(R.string.month);
                } else if (key.equalsIgnoreCase(MONTHS)) {
                    translatedText = context.getResources().getString(R.string.months);
                } else if (key.equalsIgnoreCase(YEAR)) {
                    translatedText = context.getResources().getString(R.string.year);
                } else if (key.equalsIgnoreCase(YEARS)) {
                    translatedText = context.getResources().getString(R.string.years);
                } else if (key.equalsIgnoreCase(AGGREGATE_STATEMENT)) {
                    translatedText = context.getResources().getString(R.string.aggreagated_statement);
                } else if (key.equalsIgnoreCase(WEALTH_MANAGEMENT_SERVICE)) {
                    translatedText = context.getResources().getString(R.string.wealth_management_service);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            translatedText = key;
        }
        return translatedText;
    }
    /**
     * Upper-cases the non-null frequency before matching, so "month" maps to R.string.month;
     * anything other than HOUR, DAY, MONTH or YEAR returns -1, which callers have to test for
     * before resolving it as a resource.
     */
    public static int getFrequencyString(String frequency)
    {
        int value=-1;

        switch (frequency.toUpperCase())
        {
            case "HOUR":
                value=R.string.hour;
                break;
            case  "DAY":
                value=R.string.day_text;
                break;
            case "MONTH":
                value=R.string.month;
                break;
            case "YEAR":
                value=R.string.year;
                break;

        }

        return value;

    }
}
