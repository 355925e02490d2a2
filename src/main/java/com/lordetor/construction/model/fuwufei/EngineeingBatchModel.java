/*
 * Groups EngineeingBatchItemModel lines under a title with an int task type. ServiceBatchModel has
 * the same shape and adds an Amount. The line list is kept by reference and is null until set.
 */
package com.lordetor.construction.model.fuwufei;

import java.util.List;

public class EngineeingBatchModel {

    private int TaskType;
    private String Title;
    private List<EngineeingBatchItemModel> LstEngineeing;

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

    public List<EngineeingBatchItemModel> getLstEngineeing() {
        return LstEngineeing;
    }

    public void setLstEngineeing(List<EngineeingBatchItemModel> lstEngineeing) {
        LstEngineeing = lstEngineeing;
    }
}
