/*
 * Describes one contract record: its identity, the project it belongs to, links to a source record
 * and a related contract, the counterparty and its type, total amount, signing and reporting
 * dates, contact and bank details, and outsourcing information. All state lives in private fields
 * exposed through matching getter and setter pairs that neither validate nor convert, so a freshly
 * constructed instance has null strings and dates, 0 for SecondPartyType and 0.0 for TotalAmount
 * until the caller fills it.
 */
package com.lordetor.construction.model.regulationContract;

import java.util.Date;

public class RegulationContractModel {

    private String Id;
    /**
     * SourceFromId and RelContractId are plain id strings; the class holds no reference to the
     * records they name and does not check that they exist.
     */
    private String SourceFromId;
    private String RelContractId;
    private String PrjId;
    private String Code;
    private String Name;
    private String Type;
    /**
     * SecondParty holds the counterparty as text while SecondPartyType is a separate int code;
     * nothing here ties one to the other, so both must be set together.
     */
    private String SecondParty;
    private int SecondPartyType;
    /**
     * TotalAmount is stored as given, not summed from any detail lines, and as a double it cannot
     * hold most decimal fractions exactly.
     */
    private double TotalAmount;
    /**
     * SignDate, CreateTime and ReportTime are java.util.Date values stored and returned by
     * reference; a caller that mutates one through its getter changes this record.
     */
    private Date SignDate;
    private String EnterpriseNo;
    private String Leader;
    private String LeaderContact;
    /**
     * PerformancePeriod is free text rather than a date range, so no ordering or parsing is done
     * on it.
     */
    private String PerformancePeriod;
    private String BankAccount;
    private String BankName;
    private String OutsourcingType;
    private String OutsourcingProject;
    private String Remark;
    private Date CreateTime;
    private Date ReportTime;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSourceFromId() {
        return SourceFromId;
    }

    public void setSourceFromId(String sourceFromId) {
        SourceFromId = sourceFromId;
    }

    public String getRelContractId() {
        return RelContractId;
    }

    public void setRelContractId(String relContractId) {
        RelContractId = relContractId;
    }

    public String getPrjId() {
        return PrjId;
    }

    public void setPrjId(String prjId) {
        PrjId = prjId;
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

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getSecondParty() {
        return SecondParty;
    }

    public void setSecondParty(String secondParty) {
        SecondParty = secondParty;
    }

    public int getSecondPartyType() {
        return SecondPartyType;
    }

    public void setSecondPartyType(int secondPartyType) {
        SecondPartyType = secondPartyType;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public Date getSignDate() {
        return SignDate;
    }

    public void setSignDate(Date signDate) {
        SignDate = signDate;
    }

    public String getEnterpriseNo() {
        return EnterpriseNo;
    }

    public void setEnterpriseNo(String enterpriseNo) {
        EnterpriseNo = enterpriseNo;
    }

    public String getLeader() {
        return Leader;
    }

    public void setLeader(String leader) {
        Leader = leader;
    }

    public String getLeaderContact() {
        return LeaderContact;
    }

    public void setLeaderContact(String leaderContact) {
        LeaderContact = leaderContact;
    }

    public String getPerformancePeriod() {
        return PerformancePeriod;
    }

    public void setPerformancePeriod(String performancePeriod) {
        PerformancePeriod = performancePeriod;
    }

    public String getBankAccount() {
        return BankAccount;
    }

    public void setBankAccount(String bankAccount) {
        BankAccount = bankAccount;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getOutsourcingType() {
        return OutsourcingType;
    }

    public void setOutsourcingType(String outsourcingType) {
        OutsourcingType = outsourcingType;
    }

    public String getOutsourcingProject() {
        return OutsourcingProject;
    }

    public void setOutsourcingProject(String outsourcingProject) {
        OutsourcingProject = outsourcingProject;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }

    public Date getReportTime() {
        return ReportTime;
    }

    public void setReportTime(Date reportTime) {
        ReportTime = reportTime;
    }
}
