/*
 * Receives changed consent data with a statement JSON array; one overload adds a Boolean telling
 * whether the list was updated.
 */
package com.prilalia.sdk.interfaces;

import com.prilalia.sdk.models.output.ConsentData;

import java.util.ArrayList;

import org.json.JSONArray;

public interface ActiveConsentsData {
    void onConsentsDataChanged(ArrayList<ConsentData> responseBody, JSONArray statementResponse);
    void onConsentsDataChanged(ArrayList<ConsentData> responseBody, JSONArray statementResponse, Boolean listUpdated);
}
