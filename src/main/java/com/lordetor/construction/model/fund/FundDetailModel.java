/*
 * Holds one detail line of a fund record: its DetailedId and FAId, contract id, code and name,
 * planned and payment amounts and a payment total, purpose, remarks, collection unit, audit
 * fields, a source type and a nested RpiModel. FundModel keeps a list of these in DetailedList.
 * Nothing is computed here: PaymentTotal is stored as given, not summed from PaymentAmount.
 */
package com.lordetor.construction.model.fund;

import java.util.Date;

/**
 * equals and hashCode are not overridden, so two lines with the same DetailedId stay distinct in
 * collections.
 */
public class FundDetailModel {

    private String DetailedId;
    private String FAId;
    private String ContractId;
    private String ContractCode;
    private String ContractName;
    /**
     * The amounts are doubles, so sums can drift: 0.1 + 0.2 gives 0.30000000000000004. Compare
     * with a tolerance or round when displaying.
     */
    private double PlanAmount;
    private String Remarks;
    private String Purpose;
    private String ProjectId;
    private String CreateBy;
    /**
     * CreateTime is a String while EditTime is a Date. Sorting by CreateTime compares text
     * character by character, not as time.
     */
    private String CreateTime;
    private String Editby;
    private Date EditTime;
    /**
     * The field has the same name as its type, so inside this class a bare RpiModel in an
     * expression refers to the field, not the class.
     */
    private RpiModel RpiModel;
    private String CollectionUnit;
    private double PaymentAmount;
    private double PaymentTotal;
    /**
     * An int that defaults to 0 when it is never set.
     */
    private int SourceType;

    public String getDetailedId() {
        return DetailedId;
    }

    public void setDetailedId(String DetailedId) {
        this.DetailedId = DetailedId;
    }

    public String getFAId() {
        return FAId;
    }

    public void setFAId(String FAId) {
        this.FAId = FAId;
    }

    public String getContractId() {
        return ContractId;
    }

    public void setContractId(String ContractId) {
        this.ContractId = ContractId;
    }

    public String getContractCode() {
        return ContractCode;
    }

    public void setContractCode(String ContractCode) {
        this.ContractCode = ContractCode;
    }

    public String getContractName() {
        return ContractName;
    }

    public void setContractName(String ContractName) {
        this.ContractName = ContractName;
    }

    public double getPlanAmount() {
        return PlanAmount;
    }

    public void setPlanAmount(double PlanAmount) {
        this.PlanAmount = PlanAmount;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public String getPurpose() {
        return Purpose;
    }

    public void setPurpose(String Purpose) {
        this.Purpose = Purpose;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String ProjectId) {
        this.ProjectId = ProjectId;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String CreateBy) {
        this.CreateBy = CreateBy;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getEditby() {
        return Editby;
    }

    public void setEditby(String Editby) {
        this.Editby = Editby;
    }

    public Date getEditTime() {
        return EditTime;
    }

    public void setEditTime(Date EditTime) {
        this.EditTime = EditTime;
    }

    public RpiModel getRpiModel() {
        return RpiModel;
    }

    public void setRpiModel(RpiModel RpiModel) {
        // The parameter shares the field's name, so "this." is what makes this line write the
        // field; without it the parameter would be assigned to itself.
        this.RpiModel = RpiModel;
    }

    public String getCollectionUnit() {
        return CollectionUnit;
    }

    public void setCollectionUnit(String collectionUnit) {
        CollectionUnit = collectionUnit;
    }

    public double getPaymentAmount() {
        return PaymentAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
        PaymentAmount = paymentAmount;
    }

    public double getPaymentTotal() {
        return PaymentTotal;
    }

    public void setPaymentTotal(double paymentTotal) {
        PaymentTotal = paymentTotal;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }



}
