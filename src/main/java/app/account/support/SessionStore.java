/*
 * Reads and writes session and account values in the private "OneMoney" shared preferences file.
 * The preferences and editor fields are static, so each new instance rebinds them for every
 * instance.
 */
package app.account.support;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionStore {


    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;


    public SessionStore(Context context) {
        prefs = context.getSharedPreferences("OneMoney",
                Context.MODE_PRIVATE);
    }


    public String getSessionId() {
        // Returns an empty string when no session id is stored.
        return prefs.getString(("session_id"), "");
    }

    public void saveAccounts(String acc1,String acc2,String bal1,String bal2){
        editor = prefs.edit();
        editor.putString("ACCOUNT_1",acc1);
        editor.putString("ACCOUNT_2",acc2);
        editor.putString("ACCOUNT_BAL_1",bal1);
        editor.putString("ACCOUNT_BAL_2",bal2);
        editor.commit();
    }

}
