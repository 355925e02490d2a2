/*
 * Data holder with an Id, a PrjId and a Name, all strings with plain getters and setters.
 */
package com.lordetor.construction.model.fuwufei;

public class ReportItemModel {

    private String Id;
    private String PrjId;
    private String Name;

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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
