/*
 * Groups ver, timestamp, txnid and a ConsentDetail as public fields only, with no accessors.
 */
package com.prilalia.sdk.models.input;

import com.prilalia.sdk.models.output.ConsentDetail;

public class ConsentBody {

    public String ver;
    public String timestamp;
    public String txnid;
    public ConsentDetail ConsentDetail;

}
