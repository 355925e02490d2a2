/*
 * Represents one address-book entry: a person's identity, project, role, gender, organization and
 * company, duty, contact numbers, email, leader marker and an attached OrgDetail describing their
 * organization. It is a mutable bean; each setter stores its argument unchanged and each getter
 * returns it, so the nested OrgDetail is shared with the caller rather than copied.
 */
package com.lordetor.construction.model.response;

public class AddrbookDetail {


    private String Id;
    private String SUserId;
    private String ProjectId;
    private String RealName;
    /**
     * UserRole is a String here, whereas DeptMember and MemberSearchResult hold the same-named
     * field as an int, so copying between these types needs a conversion.
     */
    private String UserRole;
    private int Gender;
    private String OrganizeId;
    private String CompanyName;
    private int DutyId;
    private String DutyName;
    private String Number;
    private String Mobile;
    private String ExtenMobile;
    private String Remark;
    /**
     * IsLeader is an int; any value is accepted and an unset entry reads as 0.
     */
    private int IsLeader;
    private String Email;
    /**
     * The field shares its type's name; in expression positions such as the assignment in
     * setOrgDetail the name means this field, while in type positions it means the OrgDetail
     * class.
     */
    private OrgDetail OrgDetail;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSUserId() {
        return SUserId;
    }

    public void setSUserId(String SUserId) {
        // The parameter has the field's exact name, so this. is required; without it the parameter
        // would be assigned to itself and the field left unchanged.
        this.SUserId = SUserId;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getUserRole() {
        return UserRole;
    }

    public void setUserRole(String userRole) {
        UserRole = userRole;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public String getOrganizeId() {
        return OrganizeId;
    }

    public void setOrganizeId(String organizeId) {
        OrganizeId = organizeId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public OrgDetail getOrgDetail() {
        return OrgDetail;
    }

    public void setOrgDetail(OrgDetail orgDetail) {
        OrgDetail = orgDetail;
    }

    public int getDutyId() {
        return DutyId;
    }

    public void setDutyId(int dutyId) {
        DutyId = dutyId;
    }

    public String getDutyName() {
        return DutyName;
    }

    public void setDutyName(String dutyName) {
        DutyName = dutyName;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getExtenMobile() {
        return ExtenMobile;
    }

    public void setExtenMobile(String extenMobile) {
        ExtenMobile = extenMobile;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getIsLeader() {
        return IsLeader;
    }

    public void setIsLeader(int isLeader) {
        IsLeader = isLeader;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }
}
