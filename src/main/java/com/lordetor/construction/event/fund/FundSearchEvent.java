/*
 * Event pairing a search key with a contract id; both are set in the constructor and there are no
 * setters, so they are only read afterwards.
 */
package com.lordetor.construction.event.fund;

public class FundSearchEvent {

    private String key;
    private String contractId;

    public FundSearchEvent(String key, String contractId) {
        this.key = key;
        this.contractId = contractId;
    }

    public String getKey() {
        return key;
    }

    public String getContractId() {
        return contractId;
    }
}
