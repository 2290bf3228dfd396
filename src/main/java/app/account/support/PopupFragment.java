/*
 * Shows a caller-chosen layout inside a shared popup frame, as a full-width dialog anchored to the
 * bottom with a close button. newInstance records the layout id in the arguments. onCreateDialog
 * inflates the frame, adds the custom layout to its container and resolves the host callback, and
 * onStart styles the window. The host must implement PopupCallback; it is either the activity or
 * the parent fragment, depending on the static useParentFragment flag. It receives onPopupShown
 * when the dialog is built and onPopupDismissed when it is dismissed.
 */
package app.account.support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.prilalia.sdk.R;

public class PopupFragment extends DialogFragment implements View.OnClickListener {

    /**
     * These are static, so they apply to the next popup built rather than to one instance. The
     * layout id is also kept in the arguments bundle, which onCreateDialog reads.
     */
    public static int layoutId;
    public static boolean useParentFragment;
    public Window window;
    public View rootView;
    public ImageButton closeButton;
    public Dialog dialog;
    public RelativeLayout container;
    public PopupCallback callback;

    public static PopupFragment newInstance(int layoutResId) {
        PopupFragment fragment = new PopupFragment();
        Bundle args = new Bundle();
        // The id goes both into the static field and into the arguments. The arguments copy is the
        // one onCreateDialog reads, and fragment arguments are restored when the fragment is
        // recreated.
        layoutId = layoutResId;
        args.putInt("layoutId", layoutResId);
        // Because the flag is reset here, a parent-fragment host has to set useParentFragment to
        // true after calling newInstance.
        useParentFragment = false;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        window = dialog.getWindow();

        // This must run before setContentView below, because a window feature cannot be requested
        // once content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close the popup; in this class only the close
        // button dismisses it.
        setCancelable(false);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        rootView = inflater.inflate(R.layout.fragment_popup, null, false);

        View customLayout = inflater.inflate(getArguments().getInt("layoutId"), null, false);
        customLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        container = rootView.findViewById(R.id.container);
        closeButton = rootView.findViewById(R.id.close_popup);
        closeButton.setOnClickListener(this);
        container.addView(customLayout);

        if (useParentFragment) {
            // The cast throws ClassCastException if the chosen host does not implement
            // PopupCallback.
            callback = (PopupCallback) getParentFragment();
        } else {
            callback = (PopupCallback) getActivity();
        }
        dialog.setContentView(rootView);
        // This fires while the dialog is being built, before the framework actually shows it.
        callback.onPopupShown();

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        callback.onPopupDismissed();
    }

    /**
     * Overrides DialogFragment.getDialog. Besides returning the dialog, each call resets both
     * static fields to their defaults.
     */
    public Dialog getDialog() {
        useParentFragment = false;
        layoutId = 0;
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PopupCallback) {
            PopupCallback callback = (PopupCallback) context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {

            // With a transparent window background, only the inflated views draw a background. The
            // window then spans the full width and sits at the bottom of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);

            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_popup) {
            // dismiss() reaches onDismiss, which tells the host once.
            dismiss();
        }

    }

    public interface PopupCallback {
        void onPopupShown();
        void onPopupDismissed();
    }
}
