/*
 * One line of an EngineeingBatchModel: an item code, an item name and a current check amount. The
 * amount is held as a double, so sums of amounts carry binary floating-point rounding.
 */
package com.lordetor.construction.model.fuwufei;

public class EngineeingBatchItemModel {

    private String ItemCode;
    private String ItemName;
    private double CurrentCheckAmount;

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public double getCurrentCheckAmount() {
        return CurrentCheckAmount;
    }

    public void setCurrentCheckAmount(double currentCheckAmount) {
        CurrentCheckAmount = currentCheckAmount;
    }
}
