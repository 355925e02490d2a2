/*
 * Data holder for one user entry: a user id, two separate name fields, an operation instance id
 * and a checked flag that starts false.
 */
package com.lordetor.construction.model.fuwufei;

public class FuwufeiUserModel {

    private String UserId;
    private String UserRealName;
    private String RealName;
    private String OperInsId;
    private boolean IsChecked;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserRealName() {
        return UserRealName;
    }

    public void setUserRealName(String userRealName) {
        UserRealName = userRealName;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getOperInsId() {
        return OperInsId;
    }

    public void setOperInsId(String operInsId) {
        OperInsId = operInsId;
    }

    /**
     * Follows the bean naming for a boolean, so property-based code sees "checked" while
     * field-based code sees "IsChecked".
     */
    public boolean isChecked() {
        return IsChecked;
    }

    public void setChecked(boolean checked) {
        IsChecked = checked;
    }
}
