/*
 * Pairs a contract's Id with its Code as plain Strings with no checks. FundModel and
 * FundDetailModel carry the same pair as ContractId and ContractCode.
 */
package com.lordetor.construction.model.fund;

public class ContractModel {
    private String Id;
    private String Code;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
}
