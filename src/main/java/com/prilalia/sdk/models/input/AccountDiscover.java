/*
 * Pairs a Fip with the list of DiscoveredAccount entries for it. The setter stores the list
 * reference as passed, and both fields stay null until set.
 */
package com.prilalia.sdk.models.input;

import java.util.List;

public class AccountDiscover {

    public List<DiscoveredAccount> discoveredAccounts;
    public Fip fip;

    public List<DiscoveredAccount> getDiscoveredAccounts() {
        return discoveredAccounts;
    }

    public void setDiscoveredAccounts(List<DiscoveredAccount> discoveredAccounts) {
        this.discoveredAccounts = discoveredAccounts;
    }

    public Fip getFip() {
        return fip;
    }

    public void setFip(Fip fip) {
        this.fip = fip;
    }
}
