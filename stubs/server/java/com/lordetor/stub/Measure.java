// Part of the server stand-in: measurement batches (service charge FuWuFeiCal, engineering ShiGongCal) per contract and
// period, each on a workflow (steps with the users allowed to act, one task per acting user), the work lists, summaries,
// history and the users' e-signature files. Fund records (Fund) are batches too and share the workflow.
package com.lordetor.stub;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Measure {
    static class Step { String Name; List<String> Users; }
    static class Period { String PeriodId, PeriodName; }
    static class Contract { String ContractId, ContractCode; List<Period> Periods; }
    static class Item { String ItemName, Kind; double Amount; }
    static class Task { String OperInsId, UserId, Idea, SignTime, ReturnedFrom, Sign; int Step, Behavior; boolean Done; }
    static class Batch { String Id, WfClass, ContractId, PeriodId, Code, Title; boolean Finished; List<Item> Items; List<Task> Tasks; }
    static class Data { Map<String, List<Step>> flows; List<Contract> contracts; List<Batch> batches; Map<String, JsonObject> signs; }

    private static final String ALL = "00000000-0000-0000-0000-000000000000";
    final Data data = StubServer.GSON.fromJson(StubServer.seed("measure"), Data.class);
    private final StubServer server;
    private int next = 100;

    Measure(StubServer server) {
        this.server = server;
        String rt = "/Api/WF/Runtime/";
        server.api("/Api/WF/WorkList/MeasureBatch", this::workList);
        server.api("/Api/Common/Report/GetBatchGroupInfo", this::groups);
        server.api("/Api/Cal/Summary/GetContent", r -> summary(r, true));
        server.api("/Api/Cal/ServiceCharge/GetContent", r -> summary(r, false));
        server.api(rt + "Common/GetTaskInsRight", this::rights);
        server.api(rt + "Common/GetNextOperUsers", r -> {
            Task t = task(r, "Id");
            List<Object> users = new ArrayList<>();
            Batch b = batchOf(t);
            if (b instanceof Fund.Record && !r.str("BuilderSysPrjId").equals(((Fund.Record) b).BuilderSysPrjId)) throw new StubServer.ApiError("不是该合同的施工项目");
            List<Step> steps = data.flows.get(b.WfClass);
            if (t.Step + 1 < steps.size()) steps.get(t.Step + 1).Users.forEach(u -> users.add(user(u, null)));
            return users;
        });
        server.api(rt + "Common/GetCanBackOperUsers", r -> {
            Task t = task(r, "Id");
            Map<String, Object> users = new LinkedHashMap<>();
            for (Task e : batchOf(t).Tasks) {
                if (e.Done && e.Behavior == 1 && e.Step < t.Step) users.put(e.UserId, user(e.UserId, e.OperInsId));
            }
            return users.values();
        });
        server.api(rt + "Common/GetPrevBacker", r -> {
            Task t = task(r, "Id");
            Task backer = t.ReturnedFrom == null ? null : find(t.ReturnedFrom);
            return backer == null ? Collections.emptyList() : Collections.singletonList(user(backer.UserId, backer.OperInsId));
        });
        server.api(rt + "Common/GetCurrentHistory", this::history);
        for (String kind : new String[]{"MeasureBatch", "PlanApplication", "Appropriation"}) {
            server.api(rt + "Go/" + kind, this::go);
            server.api(rt + "Back/" + kind, this::back);
            server.api(rt + "Finish/" + kind, this::finish);
            server.api(rt + "ReStart/" + kind, this::restart);
        }
        server.api("/Api/Doc/File/GetElectSignFileByUserId", r -> data.signs.get(r.str("Id")));
        server.api("/Api/Doc/File/UploadWorkFlowElectSignFile", r -> {
            Task t = find(r.str("BizId"));
            if (t == null || !t.UserId.equals(r.user().UId)) throw new StubServer.ApiError("签名文件的业务不存在");
            JsonObject file = new JsonObject();
            file.addProperty("Name", r.str("FileName"));
            JsonObject stream = new JsonObject();
            stream.addProperty("_buffer", r.str("BaseByte"));
            file.add("Stream", stream);
            data.signs.put(r.user().UId, file);
            t.Sign = r.str("FileName");
            return new JsonObject();
        });
    }

    /** The caller's tasks of a class: to-do (2) pending, done (1) the latest finished one per batch; with the filters. */
    Object workList(StubServer.Request r) {
        JsonObject q = r.json().getAsJsonObject("Query");
        String uid = r.user().UId, contract = r.str("ContractId"), period = r.str("MeasurePeriodId"), key = r.str("Key") + r.str("KeyWord");
        boolean todo = r.json().get("AuditStatus").getAsInt() == 2;
        List<Object> rows = new ArrayList<>();
        for (Batch b : data.batches) {
            if (!b.WfClass.equalsIgnoreCase(r.str("WfClass")) || !(contract.isEmpty() || ALL.equals(contract) || contract.equals(b.ContractId))
                    || !(period.isEmpty() || ALL.equals(period) || period.equals(b.PeriodId)) || !b.Code.contains(key)) continue;
            Task mine = null;
            for (Task t : b.Tasks) if (t.UserId.equals(uid) && t.Done != todo) mine = t;
            if (mine == null) continue;
            Map<String, Object> row = new HashMap<>();
            row.put("OperInsId", mine.OperInsId);
            row.put("Code", b.Code);
            row.put("CreateUser", name(b.Tasks.get(0).UserId));
            row.put("CreateTime", b.Tasks.get(0).SignTime);
            if (b instanceof Fund.Record) row.putAll(((Fund.Record) b).model(this, mine));
            rows.add(row);
        }
        int page = q.get("CurrentPage").getAsInt(), size = q.get("PageSize").getAsInt();
        Map<String, Object> res = new HashMap<>();
        res.put("CurrentPage", page);
        res.put("PageSize", size);
        res.put("Records", rows.size());
        res.put("Rows", rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size)));
        return res;
    }

    /** Contracts → periods → batches of one class (1 engineering, 2 service charge). */
    private Object groups(StubServer.Request r) {
        String cls = "1".equals(r.str("Id")) ? "ShiGongCal" : "FuWuFeiCal";
        List<Object> contracts = new ArrayList<>();
        for (Contract c : data.contracts) {
            List<Object> periods = new ArrayList<>();
            for (Period p : c.Periods) {
                List<Object> batches = new ArrayList<>();
                for (Batch b : data.batches) {
                    if (!b.WfClass.equals(cls) || !b.PeriodId.equals(p.PeriodId)) continue;
                    Map<String, Object> m = new HashMap<>();
                    m.put("BatchId", b.Id);
                    m.put("BatchCode", b.Code);
                    m.put("BatchNum", "第" + (batches.size() + 1) + "批");
                    m.put("WorkFlowInsId", "wf-" + b.Id);
                    m.put("Status", b.Finished ? 1 : 0);
                    batches.add(m);
                }
                if (!batches.isEmpty()) periods.add(map("PeriodId", p.PeriodId, "PeriodName", p.PeriodName, "BatchInfos", batches));
            }
            if (!periods.isEmpty()) contracts.add(map("ContractId", c.ContractId, "ContractCode", c.ContractCode, "PeriodInfos", periods));
        }
        return contracts;
    }

    /** The batch of a task summed from its items: service charge rows + Amount, or engineering bill/pay-item/decrease totals. */
    private Object summary(StubServer.Request r, boolean engineering) {
        Task t = task(r, "Id");
        Batch b = batchOf(t);
        Map<String, Object> res = map("TaskType", t.Step == data.flows.get(b.WfClass).size() - 1 ? 2 : 1, "Title", b.Title);
        List<Object> rows = new ArrayList<>();
        if (!engineering) {
            double sum = 0;
            for (Item i : b.Items) {
                rows.add(map("ItemName", i.ItemName, "CheckAmount", i.Amount));
                sum += i.Amount;
            }
            res.put("Amount", sum);
            res.put("LstServiceCharge", rows);
            return res;
        }
        Map<String, Double> sums = new HashMap<>();
        for (String kind : new String[]{"Bill", "PayItem", "Decrease"}) {
            sums.put(kind, 0d);
            for (Item i : b.Items) {
                if (!kind.equals(i.Kind)) continue;
                sums.put(kind, sums.get(kind) + i.Amount);
                if (!"Decrease".equals(kind)) rows.add(map("ItemCode", kind, "ItemName", i.ItemName, "CurrentCheckAmount", i.Amount));
            }
            if (!"Decrease".equals(kind)) rows.add(map("ItemCode", kind + "Total", "ItemName", kind.equals("Bill") ? "清单合计" : "支付项合计", "CurrentCheckAmount", sums.get(kind)));
        }
        rows.add(map("ItemCode", "CurrentDecreasTotal", "ItemName", "本期扣减", "CurrentCheckAmount", sums.get("Decrease")));
        rows.add(map("ItemCode", "CurrentTotal", "ItemName", "本期合计", "CurrentCheckAmount", sums.get("Bill") + sums.get("PayItem") - sums.get("Decrease")));
        res.put("LstEngineeing", rows);
        return res;
    }

    /** Operation codes of the caller on a task: 1 submit, 2 send back, 6 submit to the returner, 7 approve, 3 restart. */
    private Object rights(StubServer.Request r) {
        Task t = task(r, "Id");
        Batch b = batchOf(t);
        List<Integer> codes = new ArrayList<>();
        if (!t.UserId.equals(r.user().UId)) return codes;
        if (!t.Done) {
            codes.add(t.Step == data.flows.get(b.WfClass).size() - 1 ? 7 : 1);
            if (t.Step > 0) codes.add(2);
            if (t.ReturnedFrom != null) codes.add(6);
        } else if (b.Finished && b.Tasks.get(0).UserId.equals(t.UserId)) {
            codes.add(3);
        }
        return codes;
    }

    private Object history(StubServer.Request r) {
        List<Object> list = new ArrayList<>();
        for (Task t : batchOf(task(r, "Id")).Tasks) {
            list.add(0, map("UserName", name(t.UserId), "CreateTime", t.SignTime, "OperIdea", t.Idea, "BehaviorType", t.Done ? t.Behavior : 0));
        }
        return list;
    }

    private Object go(StubServer.Request r) {
        Task t = pending(r);
        Batch b = batchOf(t);
        List<Step> steps = data.flows.get(b.WfClass);
        List<String> ids = new ArrayList<>();
        if (r.json().has("NextUserIds") && r.json().get("NextUserIds").isJsonArray()) r.json().getAsJsonArray("NextUserIds").forEach(e -> ids.add(e.getAsString()));
        if (ids.isEmpty()) throw new StubServer.ApiError("请选择提交人");
        Task backer = t.ReturnedFrom == null ? null : find(t.ReturnedFrom);
        for (String id : ids) {
            boolean toBacker = backer != null && backer.UserId.equals(id);
            int step = toBacker ? backer.Step : t.Step + 1;
            if (step >= steps.size() || !toBacker && !steps.get(step).Users.contains(id)) throw new StubServer.ApiError("所选人员不能处理下一步");
        }
        close(t, r, 1);
        for (String id : ids) add(b, id, backer != null && backer.UserId.equals(id) ? backer.Step : t.Step + 1, null);
        return new JsonObject();
    }

    private Object back(StubServer.Request r) {
        Task t = pending(r);
        Task to = find(r.str("BackOperInsId"));
        if (to == null || batchOf(to) != batchOf(t) || to.Step >= t.Step || !to.UserId.equals(r.str("BackUserId"))) {
            throw new StubServer.ApiError("退回人不正确");
        }
        close(t, r, 2);
        add(batchOf(t), to.UserId, to.Step, t.OperInsId);
        return new JsonObject();
    }

    private Object finish(StubServer.Request r) {
        Task t = pending(r);
        Batch b = batchOf(t);
        if (t.Step != data.flows.get(b.WfClass).size() - 1) throw new StubServer.ApiError("当前步骤不能批复");
        close(t, r, 1);
        b.Finished = true;
        return new JsonObject();
    }

    private Object restart(StubServer.Request r) {
        Task t = task(r, "OperInsId");
        Batch b = batchOf(t);
        if (!b.Finished || !b.Tasks.get(0).UserId.equals(r.user().UId)) throw new StubServer.ApiError("该数据不能重新发起");
        b.Finished = false;
        Task restart = add(b, r.user().UId, 0, null);
        close(restart, r, 3);
        add(b, r.user().UId, 0, null);
        return new JsonObject();
    }

    private Task pending(StubServer.Request r) {
        Task t = task(r, "OperInsId");
        if (t.Done || !t.UserId.equals(r.user().UId)) throw new StubServer.ApiError("该任务已处理或无权处理");
        return t;
    }

    private void close(Task t, StubServer.Request r, int behavior) {
        t.Done = true;
        t.Behavior = behavior;
        t.Idea = r.str("Idea");
        t.SignTime = r.str("SignTime").isEmpty() ? new SimpleDateFormat(StubServer.DATE_FORMAT).format(new Date()) : r.str("SignTime");
    }

    private Task add(Batch b, String uid, int step, String returnedFrom) {
        Task t = new Task();
        t.OperInsId = "oi-" + next++;
        t.UserId = uid;
        t.Step = step;
        t.ReturnedFrom = returnedFrom;
        b.Tasks.add(t);
        return t;
    }

    Task task(StubServer.Request r, String key) {
        r.user();
        Task t = find(r.str(key));
        if (t == null) throw new StubServer.ApiError("数据不存在");
        return t;
    }

    private Task find(String operInsId) {
        for (Batch b : data.batches) for (Task t : b.Tasks) if (t.OperInsId.equals(operInsId)) return t;
        return null;
    }

    Batch batchOf(Task task) {
        for (Batch b : data.batches) if (b.Tasks.contains(task)) return b;
        return null;
    }

    String name(String uid) {
        for (Accounts.User u : server.accounts.users()) if (u.UId.equals(uid)) return u.RealName;
        return "";
    }

    private Map<String, Object> user(String uid, String operInsId) {
        return map("UserId", uid, "UserRealName", name(uid), "OperInsId", operInsId);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
