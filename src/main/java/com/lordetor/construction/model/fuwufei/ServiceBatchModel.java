/*
 * Groups ServiceBatchItemModel lines under a title and an int task type, together with an Amount.
 * Amount is stored on its own and is not computed from the lines, so nothing here keeps it equal
 * to their sum.
 */
package com.lordetor.construction.model.fuwufei;

import java.util.List;

public class ServiceBatchModel {

    private int TaskType;
    private String Title;
    private double Amount;
    private List<ServiceBatchItemModel> LstServiceCharge;

    public int getTaskType() {
        return TaskType;
    }

    public void setTaskType(int taskType) {
        TaskType = taskType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public List<ServiceBatchItemModel> getLstServiceCharge() {
        return LstServiceCharge;
    }

    public void setLstServiceCharge(List<ServiceBatchItemModel> lstServiceCharge) {
        LstServiceCharge = lstServiceCharge;
    }
}
