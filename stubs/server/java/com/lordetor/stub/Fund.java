// Part of the server stand-in: fund plan applications (PlanApplicationFlow) and appropriations (AppropriationFolw) per
// contract, with detail rows (amounts, purposes) and attachments; they run on the measurement batches' workflow (Measure).
package com.lordetor.stub;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Fund {
    static class Contract { String ContractId, ContractCode, ContractName, BuilderSysPrjId; }
    static class Row { String ContractId, Purpose, CollectionUnit; double Amount; }
    static class Record extends Measure.Batch {
        String PlanStartTime, PlanEndTime, PaymentTypeName, ContractCode, BuilderSysPrjId;
        int PaymentType, SourceType;
        List<Row> Rows;
        transient Fund fund;

        /** The record as the app's FundModel, seen through one of its tasks. */
        Map<String, Object> model(Measure measure, Measure.Task t) {
            boolean plan = "PlanApplicationFlow".equals(WfClass);
            double total = 0;
            List<Object> rows = new ArrayList<>();
            for (Row r : Rows) {
                Contract c = fund.contract(r.ContractId);
                rows.add(Measure.map("ContractId", c.ContractId, "ContractCode", c.ContractCode, "ContractName", c.ContractName,
                        plan ? "PlanAmount" : "PaymentAmount", r.Amount, "Purpose", r.Purpose, "CollectionUnit", r.CollectionUnit));
                total += r.Amount;
            }
            return Measure.map("Id", Id, "Code", Code, "ContractId", ContractId, "ContractCode", ContractCode, "OperInsId", t.OperInsId,
                    plan ? "PlanTotal" : "PaymentTotal", total, "PlanStartTime", PlanStartTime, "PlanEndTime", PlanEndTime,
                    "PaymentType", PaymentType, "PaymentTypeName", PaymentTypeName, "SourceType", SourceType, "Status", Finished ? 1 : 0,
                    "CreateBy", measure.name(Tasks.get(0).UserId), "CreateTime", Tasks.get(0).SignTime, "DetailedList", rows,
                    "TaskType", t.Step == measure.data.flows.get(WfClass).size() - 1 ? 2 : 1);
        }
    }
    static class Data { Map<String, List<Measure.Step>> flows; List<Contract> contracts; List<Record> records; JsonArray files; }

    private final Data data = StubServer.GSON.fromJson(StubServer.seed("fund"), Data.class);

    Fund(StubServer server, Measure measure, Messages messages) {
        measure.data.flows.putAll(data.flows);
        for (Record r : data.records) {
            r.fund = this;
            r.ContractCode = contract(r.ContractId).ContractCode;
            r.BuilderSysPrjId = contract(r.ContractId).BuilderSysPrjId;
            measure.data.batches.add(r);
        }
        messages.data.getAsJsonArray("files").addAll(data.files);
        server.api("/Api/Fund/PlanApplicationMobile/GeFundPlanApplicationList", measure::workList);
        server.api("/Api/Fund/AppropriationMobile/GetFundAppropriationList", measure::workList);
        server.api("/Api/Fund/PlanApplicationMobile/GetFundPlanApplication", r -> detail(measure, r, "PlanApplicationFlow"));
        server.api("/Api/Fund/AppropriationMobile/GetFundAppropriation", r -> detail(measure, r, "AppropriationFolw"));
        server.api("/Api/WF/Runtime/Common/GetBuilderSysPrjIdByUser", r -> {
            r.user();
            Contract c = contract(r.str("Id"));
            if (c == null) throw new StubServer.ApiError("合同不存在");
            return c.BuilderSysPrjId;
        });
    }

    private Object detail(Measure measure, StubServer.Request r, String wfClass) {
        Measure.Task t = measure.task(r, "Id");
        Measure.Batch b = measure.batchOf(t);
        if (!wfClass.equals(b.WfClass)) throw new StubServer.ApiError("数据不存在");
        return ((Record) b).model(measure, t);
    }

    private Contract contract(String id) {
        for (Contract c : data.contracts) if (c.ContractId.equals(id)) return c;
        return null;
    }
}
