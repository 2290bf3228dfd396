/*
 * Wraps a status string and a list of ConsentData records. The getters and setters read and
 * replace these two fields directly, and the list is handed out without copying.
 */
package com.prilalia.sdk.models.output;

import java.util.List;

public class ConsentDetailsResponse{
	public String status;
	public List<ConsentData> consentDetails;

	public String getStatus(){
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<ConsentData> getConsentDetails(){
		return consentDetails;
	}

	public void setConsentDetails(List<ConsentData> consentDetails) {
		this.consentDetails = consentDetails;
	}
}
