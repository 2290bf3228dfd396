/*
 * Callback that receives DashboardData on success or an SdkError on failure.
 */
package com.prilalia.sdk.interfaces;

import app.sdk.core.SdkError;

import com.prilalia.sdk.models.output.DashboardData;

public interface DashboardDetailsListener {
    void onSuccess(DashboardData dashboardData);
    void onFailure(SdkError error);
}
