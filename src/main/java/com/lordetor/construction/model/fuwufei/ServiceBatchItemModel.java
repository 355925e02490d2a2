/*
 * One line inside ServiceBatchModel: an item name and a check amount stored as a double.
 */
package com.lordetor.construction.model.fuwufei;

public class ServiceBatchItemModel {

    private String ItemName;
    private double CheckAmount;

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public double getCheckAmount() {
        return CheckAmount;
    }

    public void setCheckAmount(double checkAmount) {
        CheckAmount = checkAmount;
    }
}
