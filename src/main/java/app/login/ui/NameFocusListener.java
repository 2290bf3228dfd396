/*
 * When the name field loses focus, capitalizes the first letter of each space-separated word on a
 * background thread. The result is then written back to the field on the UI thread.
 */
package app.login.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;


import com.prilalia.sdk.utils.Constants;

public class NameFocusListener implements View.OnFocusChangeListener {

    public final RegisterFragment fragment;

    public NameFocusListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            try {
                AsyncTask.execute(
                        () -> {
                            // Splitting on single spaces yields empty strings wherever spaces are
                            // repeated or leading, and the loop skips them. For example, "  ann
                            // lee" becomes "Ann Lee" once the trailing space is trimmed.
                            String[] split = fragment.nameField.getText().toString().split(" ");
                            final StringBuilder newName = new StringBuilder();
                            for (int i = 0; i < split.length; i++) {
                                if (split[i].length() > 0) {
                                    String sub = split[i].substring(0, 1).toUpperCase()
                                            + split[i].substring(1);
                                    newName.append(sub + " ");
                                }
                            }
                            // The fragment may have left its activity meanwhile.
                            Activity activity = fragment.getActivity();
                            if (activity != null) activity.runOnUiThread(
                                    () -> fragment.nameField.setText(
                                            newName.toString().trim()));
                        }
                );
            } catch (Exception e) {
                // This catch covers only submitting the task. An exception inside the lambda is
                // thrown on the background thread, not here.
                Constants.ShowLog.displayLog(fragment.context.getPackageName(), "initComponentsView", e.getMessage());
            }
        }
    }
}
