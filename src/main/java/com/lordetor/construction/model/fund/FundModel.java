/*
 * Holds one fund record: Id and Code, the contract Id and Code, a planned total and a payment
 * total, two plan dates, workflow and flow ids, status, payment type with its name, task and
 * source types, audit fields, a nested RpiModel and a DetailedList of FundDetailModel lines.
 * Nothing here keeps the totals in step with the lines or orders the two plan dates; every value
 * is stored as given.
 */
package com.lordetor.construction.model.fund;

import java.util.Date;
import java.util.List;

public class FundModel {

    private String Id;
    private String Code;
    private String ContractId;
    private String ContractCode;
    /**
     * Not derived from DetailedList. With lines of PlanAmount 100.0 and 50.0, a PlanTotal of 200.0
     * stays 200.0.
     */
    private double PlanTotal;
    private String WorkFlowInsId;
    private String ProjectId;
    private Date PlanStartTime;
    private Date PlanEndTime;
    private String CreateBy;
    /**
     * A Date here, whereas FundDetailModel keeps CreateTime as a String.
     */
    private Date CreateTime;
    private String Editby;
    private Date EditTime;
    /**
     * An int that defaults to 0 when it is never set.
     */
    private int Status;
    private String FlowId;
    private String OperInsId;
    private RpiModel RpiModel;
    private double PaymentTotal;
    /**
     * PaymentType and PaymentTypeName are separate fields; setting one does not update the other.
     */
    private int PaymentType;
    private String PaymentTypeName;
    /**
     * Null until set. The getter returns the stored list itself, so a caller's changes to that
     * list show in this object.
     */
    private List<FundDetailModel> DetailedList;
    private int TaskType;
    private int SourceType;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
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

    public double getPlanTotal() {
        return PlanTotal;
    }

    public void setPlanTotal(double PlanTotal) {
        this.PlanTotal = PlanTotal;
    }

    public String getWorkFlowInsId() {
        return WorkFlowInsId;
    }

    public void setWorkFlowInsId(String WorkFlowInsId) {
        this.WorkFlowInsId = WorkFlowInsId;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String ProjectId) {
        this.ProjectId = ProjectId;
    }

    public Date getPlanStartTime() {
        return PlanStartTime;
    }

    public void setPlanStartTime(Date PlanStartTime) {
        this.PlanStartTime = PlanStartTime;
    }

    public Date getPlanEndTime() {
        return PlanEndTime;
    }

    public void setPlanEndTime(Date PlanEndTime) {
        this.PlanEndTime = PlanEndTime;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String CreateBy) {
        this.CreateBy = CreateBy;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date CreateTime) {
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

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getFlowId() {
        return FlowId;
    }

    public void setFlowId(String FlowId) {
        this.FlowId = FlowId;
    }

    public String getOperInsId() {
        return OperInsId;
    }

    public void setOperInsId(String OperInsId) {
        this.OperInsId = OperInsId;
    }

    public List<FundDetailModel> getDetailedList() {
        return DetailedList;
    }

    public void setDetailedList(List<FundDetailModel> DetailedList) {
        this.DetailedList = DetailedList;
    }

    public RpiModel getRpiModel() {
        return RpiModel;
    }

    public void setRpiModel(RpiModel rpiModel) {
        // The parameter rpiModel differs in case from the field RpiModel, so this bare assignment
        // writes the field; renaming the parameter to RpiModel would make it assign the parameter
        // to itself.
        RpiModel = rpiModel;
    }

    public double getPaymentTotal() {
        return PaymentTotal;
    }

    public void setPaymentTotal(double paymentTotal) {
        PaymentTotal = paymentTotal;
    }

    public int getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(int paymentType) {
        PaymentType = paymentType;
    }

    public String getPaymentTypeName() {
        return PaymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        PaymentTypeName = paymentTypeName;
    }

    public int getTaskType() {
        return TaskType;
    }

    public void setTaskType(int taskType) {
        TaskType = taskType;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }
}
