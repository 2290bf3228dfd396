/*
 * Compound view for an empty state: it inflates a layout holding an image and a text view into
 * itself and exposes both as public fields. Each constructor saves the context first, because
 * initViews reads it to get the inflater.
 */
package com.prilalia.sdk.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prilalia.sdk.R;

public class NoDataLayout extends LinearLayout {

    public Context context;
    public ImageView noDataInfographic;
    public TextView noDataText;
    public View inflatedView;

    public NoDataLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public NoDataLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public NoDataLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public final void initViews(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflatedView = inflater.inflate(R.layout.layout_no_data, this);
        // findViewById returns null when the id is absent, so both fields depend on layout_no_data
        // defining no_data_infographic and no_data_text.
        noDataInfographic = inflatedView.findViewById(R.id.no_data_infographic);
        noDataText = inflatedView.findViewById(R.id.no_data_text);
    }

}
