// Part of the server stand-in: the team directory of a project (departments with children and members),
// member search and detail, and invite links that carry the project and the department.
package com.lordetor.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Team {
    static final String EMPTY = "00000000-0000-0000-0000-000000000000";

    static class Dept {
        String Id, ProjectId, ParentId, Name;
    }

    static class Member {
        String Id, SUserId, OrganizeId, RealName, CompanyName, DutyName, Mobile, Email, Remark;
        int IsLeader;
    }

    static class Data {
        List<Dept> depts;
        List<Member> members;
    }

    private final Data data = StubServer.GSON.fromJson(StubServer.seed("team"), Data.class);
    private final StubServer server;
    /** The current invite link of each project + department. */
    private final Map<String, Map<String, Object>> invites = new HashMap<>();

    Team(StubServer server) {
        this.server = server;
        String base = "/Api/BaseInfo/ProjectTeamsInfo/Mobile/";
        server.api(base + "BookGetProjectTeam", this::projectTeam);
        server.api(base + "BookGetChildOrgAndDeptMembersById", r -> dept(r.user(), dept(r.user(), r.str("Id")), true));
        server.api(base + "BookSerchMember", this::search);
        server.api(base + "BookGetMemberDetailById", this::detail);
        server.api("/Api/BaseInfo/ProjectInfo/GetInviteInfo", this::invite);
    }

    private Dept dept(Accounts.User user, String id) {
        for (Dept d : data.depts) {
            if (d.Id.equals(id) && d.ProjectId.equals(user.ProjectId)) {
                return d;
            }
        }
        throw new StubServer.ApiError("部门不存在");
    }

    private List<Dept> children(String parentId, String projectId) {
        List<Dept> list = new ArrayList<>();
        for (Dept d : data.depts) {
            if (d.ParentId.equals(parentId) && d.ProjectId.equals(projectId)) {
                list.add(d);
            }
        }
        return list;
    }

    /** Members of the department and of all its sub-departments. */
    private List<Member> membersUnder(Dept dept) {
        List<Member> list = new ArrayList<>();
        for (Member m : data.members) {
            if (m.OrganizeId.equals(dept.Id)) {
                list.add(m);
            }
        }
        for (Dept c : children(dept.Id, dept.ProjectId)) {
            list.addAll(membersUnder(c));
        }
        return list;
    }

    /** A department as the app's ProjectMember / DeptMembers; with its children and members when full. */
    private Map<String, Object> dept(Accounts.User user, Dept d, boolean full) {
        List<Member> under = membersUnder(d);
        boolean mine = false;
        for (Member m : under) {
            mine |= user.UId.equals(m.SUserId);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("Id", d.Id);
        o.put("ProjectId", d.ProjectId);
        o.put("Name", d.Name);
        o.put("ExtendName", d.Name + "（" + under.size() + "人）");
        o.put("ParentId", d.ParentId);
        o.put("IsTeam", true);
        o.put("Count", under.size());
        o.put("IsMine", mine);
        List<Object> children = new ArrayList<>();
        for (Dept c : children(d.Id, d.ProjectId)) {
            children.add(dept(user, c, false));
        }
        o.put("Children", children);
        if (full) {
            List<Object> members = new ArrayList<>();
            for (Member m : data.members) {
                if (m.OrganizeId.equals(d.Id)) {
                    members.add(member(m, d));
                }
            }
            o.put("DeptMembers", members);
        }
        return o;
    }

    private Map<String, Object> member(Member m, Dept d) {
        Map<String, Object> o = StubServer.GSON.fromJson(StubServer.GSON.toJson(m), Map.class);
        o.put("ProjectId", d.ProjectId);
        return o;
    }

    private Object projectTeam(StubServer.Request r) {
        Accounts.User user = r.user();
        List<Object> list = new ArrayList<>();
        for (Dept d : children("", user.ProjectId)) {
            list.add(dept(user, d, false));
        }
        Map<String, Object> o = new HashMap<>();
        o.put("ProjectName", server.accounts.project(user.ProjectId).Name);
        o.put("List", list);
        return o;
    }

    private Dept deptOf(Member m) {
        for (Dept d : data.depts) {
            if (d.Id.equals(m.OrganizeId)) {
                return d;
            }
        }
        return null;
    }

    /** Members of the caller's project whose name or phone contains the key. */
    private Object search(StubServer.Request r) {
        Accounts.User user = r.user();
        String key = r.str("Id");
        List<Object> list = new ArrayList<>();
        for (Member m : data.members) {
            Dept d = deptOf(m);
            if (d.ProjectId.equals(user.ProjectId) && !key.isEmpty() && (m.RealName.contains(key) || m.Mobile.contains(key))) {
                list.add(member(m, d));
            }
        }
        return list;
    }

    private Object detail(StubServer.Request r) {
        Accounts.User user = r.user();
        for (Member m : data.members) {
            Dept d = deptOf(m);
            if (m.Id.equals(r.str("Id")) && d.ProjectId.equals(user.ProjectId)) {
                Map<String, Object> o = member(m, d);
                Map<String, Object> org = dept(user, d, false);
                org.remove("Children");
                o.put("OrgDetail", org);
                return o;
            }
        }
        throw new StubServer.ApiError("成员不存在");
    }

    /** The project's departments in tree order, as the app's ChooseModel; TreeName is the path from the root. */
    List<Map<String, Object>> departs(String projectId, String parentId, String path) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Dept d : children(parentId, projectId)) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("Id", d.Id);
            o.put("Name", d.Name);
            o.put("TreeName", path + d.Name);
            o.put("ParentId", d.ParentId);
            o.put("ProjectId", d.ProjectId);
            list.add(o);
            list.addAll(departs(projectId, d.Id, path + d.Name + "/"));
        }
        return list;
    }

    /** An approved join application: the applicant becomes a member of the department. */
    void join(Accounts.User user, String deptId, String userId, String name, String duty, String mobile, String company) {
        Member m = new Member();
        m.Id = "m-" + (data.members.size() + 1);
        m.OrganizeId = dept(user, deptId).Id;
        m.SUserId = userId;
        m.RealName = name;
        m.DutyName = duty;
        m.Mobile = mobile;
        m.CompanyName = company;
        m.Email = m.Remark = "";
        data.members.add(m);
    }

    private Object invite(StubServer.Request r) {
        Accounts.User user = r.user();
        Accounts.Project project = server.accounts.project(user.ProjectId);
        if (!project.SystemPrjId.equals(r.str("PrjId"))) {
            throw new StubServer.ApiError("项目不存在");
        }
        String org = r.str("OrgId");
        String name = EMPTY.equals(org) ? project.Name : project.Name + "-" + dept(user, org).Name;
        String key = project.Id + "/" + org;
        if (!invites.containsKey(key) || r.json().get("IsNewCreate").getAsBoolean()) {
            Map<String, Object> o = new HashMap<>();
            o.put("Uri", "http://jst.example/Invite/Register?prj=" + project.SystemPrjId + "&org=" + org
                    + "&code=" + UUID.randomUUID().toString().substring(0, 8));
            o.put("Content", user.RealName + "邀请你加入" + name);
            o.put("CreateTime", new SimpleDateFormat(StubServer.DATE_FORMAT).format(new Date()));
            o.put("EndTime", "");
            o.put("ValidLength", r.json().get("ValidLength").getAsLong());
            o.put("ResidueMinute", -1);
            invites.put(key, o);
        }
        return invites.get(key);
    }
}
