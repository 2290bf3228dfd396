/*
 * Base activity for these screens. On create, it fills bankNames with four bank name strings. On
 * stop, it dismisses dialogHelper's dialog if that dialog is showing. setHeadTitle needs a layout
 * with R.id.head and R.id.back_icon, so it must run after setContentView. It sets the header text
 * and wires the back icon.
 */
package com.prilalia.sdk.activity;

import app.account.support.SuccessFailureToaster;

import android.os.Bundle;
import android.widget.TextView;

import com.prilalia.sdk.R;

import java.util.ArrayList;

public class SuperActivity extends BaseActivity {

    public SuccessFailureToaster dialogHelper;
    public ArrayList<String> bankNames = new ArrayList<>();
    public ArrayList<String> excludedBankNames = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bankNames.add(getString(R.string.idfc_bank_text));
        bankNames.add(getString(R.string.sbi_bank_text));
        bankNames.add(getString(R.string.kotak_bank_text));
        bankNames.add(getString(R.string.icici_bank_text));

    }

    @Override
    public void onStop() {
        super.onStop();
        // dialogHelper may be null, but once it is set its dialog field is read without a check.
        if (dialogHelper != null && dialogHelper.dialog.isShowing()) {
            dialogHelper.dismissDialog();
        }
    }

    public void setHeadTitle(int headTitle) {
        TextView head = findViewById(R.id.head);
        head.setText(headTitle);
        setupBackButton();
    }

    public void setupBackButton() {
        findViewById(R.id.back_icon).setOnClickListener(view -> {
            // super here refers to BaseActivity's onBackPressed, so tapping the icon skips any
            // onBackPressed override in a subclass, such as RegistrationActivity's.
            super.onBackPressed();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
