/*
 * Collects a user's consents and two lists of bank accounts, linked and unlinked, and inherits
 * whatever ErrorBody declares, so one parsed object can carry data and error details together. All
 * three fields are @Nullable and nothing here fills defaults, so callers must check each one for
 * null.
 */
package com.prilalia.sdk.models.output;

import com.prilalia.sdk.models.input.ErrorBody;
import com.squareup.moshi.Json;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class DashboardData extends ErrorBody {

  @Nullable public UserConsents consents;

  /**
   * The JSON key bankAccounts fills linkedBankAccounts. The key unLinkedBankAccounts differs from
   * its field only in the case of one letter, and Moshi matching is case-sensitive.
   */
  @Nullable
  @Json(name = "bankAccounts")
  public List<BankAccount> linkedBankAccounts;
  @Nullable
  @Json(name = "unLinkedBankAccounts")
  public List<BankAccount> unlinkedBankAccounts;

  @Nullable
  public UserConsents getConsents() {
    return consents;
  }

  public void setConsents(@Nullable UserConsents consents) {
    this.consents = consents;
  }

  @Nullable
  public List<BankAccount> getLinkedBankAccounts() {
    return linkedBankAccounts;
  }

  public void setLinkedBankAccounts(@Nullable List<BankAccount> linkedBankAccounts) {
    this.linkedBankAccounts = linkedBankAccounts;
  }

  @Nullable
  public List<BankAccount> getUnlinkedBankAccounts() {
    return unlinkedBankAccounts;
  }

  public void setUnlinkedBankAccounts(@Nullable List<BankAccount> unlinkedBankAccounts) {
    this.unlinkedBankAccounts = unlinkedBankAccounts;
  }

}
