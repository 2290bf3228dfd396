/*
 * Groups the parameters of a consent: start and expiry, mode, fetch type, the consent-type and
 * FI-type string lists, and nested objects from the input model package for the data consumer,
 * customer, purpose, data range, data life, frequency and data filters. Each public field is
 * paired with a setter and getter that assign or return it as is, and the class has no other
 * logic. Lists are stored by reference, so a caller that changes a list after passing it in or
 * getting it out changes this object's list too.
 */
package com.prilalia.sdk.models.output;

import com.prilalia.sdk.models.input.Customer;
import com.prilalia.sdk.models.input.DataConsumer;
import com.prilalia.sdk.models.input.DataFilter;
import com.prilalia.sdk.models.input.DataLife;
import com.prilalia.sdk.models.input.FIDataRange;
import com.prilalia.sdk.models.input.Frequency;
import com.prilalia.sdk.models.input.Purpose;

import java.util.List;

public class ConsentDetail {
    public String consentStart;
    public String consentExpiry;
    public String consentMode;
    public String fetchType;
    public List<String> consentTypes;
    public List<String> fiTypes;
    /**
     * Several fields share the name of their type. Java tells them apart by context, but inside
     * this class a bare name such as Purpose in an expression means the field, so a static member
     * of that type would need its full package name.
     */
    public DataConsumer DataConsumer;
    public Customer Customer;
    public Purpose Purpose;
    public FIDataRange FIDataRange;
    public DataLife DataLife;
    public Frequency Frequency;
    public List<DataFilter> DataFilter;

    public void setConsentStart(String consentStart) {
        this.consentStart = consentStart;
    }

    public String getConsentStart() {
        return consentStart;
    }

    public void setConsentExpiry(String consentExpiry) {
        this.consentExpiry = consentExpiry;
    }

    public String getConsentExpiry() {
        return consentExpiry;
    }

    public void setConsentMode(String consentMode) {
        this.consentMode = consentMode;
    }

    public String getConsentMode() {
        return consentMode;
    }

    public void setFetchType(String fetchType) {
        this.fetchType = fetchType;
    }

    public String getFetchType() {
        return fetchType;
    }

    public void setConsentTypes(List<String> consentTypes) {
        this.consentTypes = consentTypes;
    }

    public List<String> getConsentTypes() {
        return consentTypes;
    }

    public void setFiTypes(List<String> fiTypes) {
        this.fiTypes = fiTypes;
    }

    public List<String> getFiTypes() {
        return fiTypes;
    }

    /**
     * The parameter shadows the field of the same name, so the this. prefix is what makes the
     * assignment reach the field.
     */
    public void setDataConsumer(DataConsumer DataConsumer) {
        this.DataConsumer = DataConsumer;
    }

    public DataConsumer getDataConsumer() {
        return DataConsumer;
    }

    public void setCustomer(Customer Customer) {
        this.Customer = Customer;
    }

    public Customer getCustomer() {
        return Customer;
    }

    public void setPurpose(Purpose Purpose) {
        this.Purpose = Purpose;
    }

    public Purpose getPurpose() {
        return Purpose;
    }

    public void setFIDataRange(FIDataRange FIDataRange) {
        this.FIDataRange = FIDataRange;
    }

    public FIDataRange getFIDataRange() {
        return FIDataRange;
    }

    public void setDataLife(DataLife DataLife) {
        this.DataLife = DataLife;
    }

    public DataLife getDataLife() {
        return DataLife;
    }

    public void setFrequency(Frequency Frequency) {
        this.Frequency = Frequency;
    }

    public Frequency getFrequency() {
        return Frequency;
    }

    public void setDataFilter(List<DataFilter> DataFilter) {
        this.DataFilter = DataFilter;
    }

    public List<DataFilter> getDataFilter() {
        return DataFilter;
    }
}
