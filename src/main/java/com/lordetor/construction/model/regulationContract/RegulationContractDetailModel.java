/*
 * Carries one line item of a contract: its code, name, model, unit, quantity, unit price, amounts
 * and a remark, keyed to a project and a contract by id. It is a plain bean whose setters store
 * values unchanged and whose getters return them, so no total or price is computed here.
 */
package com.lordetor.construction.model.regulationContract;

public class RegulationContractDetailModel {

    private String Id;
    private String PrjId;
    /**
     * Links this line to its parent contract by id only; no object reference is held, so resolving
     * the contract has to happen elsewhere.
     */
    private String ContractId;
    private String Code;
    private String Name;
    private String ProductModel;
    private String Unit;
    /**
     * Count, Price and Amount are stored independently: setting Count to 3 and Price to 2.5 leaves
     * Amount at whatever was set, not 7.5.
     */
    private double Count;
    private double Price;
    /**
     * Amounts are binary doubles, so decimal sums drift slightly, e.g. 0.1 + 0.2 yields
     * 0.30000000000000004.
     */
    private double Amount;
    private double SynthesizePrice;
    private double AttachAmount;
    private String Remark;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPrjId() {
        return PrjId;
    }

    public void setPrjId(String prjId) {
        PrjId = prjId;
    }

    public String getContractId() {
        return ContractId;
    }

    public void setContractId(String contractId) {
        ContractId = contractId;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getProductModel() {
        return ProductModel;
    }

    public void setProductModel(String productModel) {
        ProductModel = productModel;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public double getCount() {
        return Count;
    }

    public void setCount(double count) {
        Count = count;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public double getSynthesizePrice() {
        return SynthesizePrice;
    }

    public void setSynthesizePrice(double synthesizePrice) {
        SynthesizePrice = synthesizePrice;
    }

    public double getAttachAmount() {
        return AttachAmount;
    }

    public void setAttachAmount(double attachAmount) {
        AttachAmount = attachAmount;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
