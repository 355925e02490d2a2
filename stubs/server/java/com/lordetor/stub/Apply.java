// Part of the server stand-in: applications to join a project (1 pending, 2 passed, 3 refused), the user groups,
// departments and duties an approver chooses from; Pass puts the applicant into the team.
package com.lordetor.stub;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Apply {
    static class Application {
        String Id, ProjectId, SUserId, SUserName, DepartId, EnterpriseName, Mobile, InviteUserName, ApplyType, ApplyTypeName, ApplyReason, DutyName;
        int Status;
        List<String> UserGroups;
    }

    static class Data {
        List<Application> applies;
        List<Map<String, Object>> groups, duties;
    }

    private final Data data = StubServer.GSON.fromJson(StubServer.seed("apply"), Data.class);
    private final StubServer server;

    Apply(StubServer server, Team team) {
        this.server = server;
        String base = "/Api/BaseInfo/UserApply/";
        server.api(base + "GetUserApplyInfo", r -> {
            Application a = find(r, r.str("ApplyId"));
            if (!Team.EMPTY.equals(r.str("PrjId")) && !server.accounts.project(a.ProjectId).SystemPrjId.equals(r.str("PrjId"))) {
                throw new StubServer.ApiError("申请不存在");
            }
            return a;
        });
        server.api(base + "Refusal", r -> {
            pending(find(r, r.str("Id"))).Status = 3;
            return null;
        });
        server.api(base + "Pass", r -> {
            Application a = pending(find(r, r.str("Id")));
            List<String> groups = new ArrayList<>();
            for (JsonElement g : r.json().getAsJsonArray("UserGroups")) {
                groups.add(group(g.getAsJsonObject().get("GroupId").getAsString()));
            }
            team.join(r.user(), r.str("DepartId"), a.SUserId, a.SUserName, r.str("DutyName"), a.Mobile, a.EnterpriseName);
            a.DepartId = r.str("DepartId");
            a.DutyName = r.str("DutyName");
            a.UserGroups = groups;
            a.Status = 2;
            return null;
        });
        server.api("/Api/BaseInfo/Permission/GetGroupList", r -> filter(data.groups, "Type", r.str("Id")));
        server.api("/Api/BaseInfo/ProjectTeamsInfo/GetDutyListByProjectId", r -> filter(data.duties, "ProjectId", r.str("Id")));
        server.api("/Api/BaseInfo/ProjectTeamsInfo/GetDepartListByProjectId",
                r -> team.departs(r.str("ProjectId"), Team.EMPTY.equals(r.str("ParentId")) ? "" : r.str("ParentId"), ""));
    }

    /** An application to the caller's project. */
    private Application find(StubServer.Request r, String id) {
        String project = r.user().ProjectId;
        for (Application a : data.applies) {
            if (a.Id.equals(id) && a.ProjectId.equals(project)) {
                return a;
            }
        }
        throw new StubServer.ApiError("申请不存在");
    }

    private static Application pending(Application a) {
        if (a.Status != 1) {
            throw new StubServer.ApiError("该申请已处理");
        }
        return a;
    }

    private String group(String id) {
        for (Map<String, Object> g : data.groups) {
            if (g.get("Id").equals(id)) {
                return (String) g.get("Name");
            }
        }
        throw new StubServer.ApiError("用户组不存在");
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> list, String key, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : list) {
            if (value.equals(o.get(key))) {
                out.add(o);
            }
        }
        return out;
    }
}
