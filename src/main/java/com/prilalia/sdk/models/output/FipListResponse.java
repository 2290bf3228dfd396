/*
 * Wraps a success flag and a list of FipList entries. getFips and setFips read and replace the
 * fipList field, and toString shows both.
 */
package com.prilalia.sdk.models.output;

import java.util.List;

public class FipListResponse {
	public boolean status;
	public List<FipList> fipList;

	public boolean getStatus(){
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public List<FipList> getFips(){
		return fipList;
	}

	public void setFips(List<FipList> fipList) {
		this.fipList = fipList;
	}

    /**
     * Puts quotes around the boolean status, so a true flag prints as status='true'. The list
     * prints through each FipList's own toString.
     */
    @Override
    public String toString() {
        return "FipLists{" +
                "status='" + status + '\'' +
                ", fips=" + fipList +
                '}';
    }
}
