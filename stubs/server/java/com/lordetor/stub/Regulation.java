// Part of the server stand-in: measurement reports (the reports of a batch, and the report file made from the batch's
// items on download) and the regulation contracts (list with keyword/contract/type filters, info, detail rows, the
// contract-type dictionary, the project's bid-section contracts and the contracts' attachments).
package com.lordetor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Regulation {
    static class Report { String Id, PrjId, Name; boolean Finished; }
    static class Row { String Id, PrjId, ContractId, Code, Name, ProductModel, Unit, Remark; double Count, Price, Amount, SynthesizePrice, AttachAmount; }
    static class Contract {
        String Id, PrjId, RelContractId, Code, Name, Type, SecondParty, SignDate, PerformancePeriod, BankAccount, BankName, Remark;
        double TotalAmount;
    }
    static class Data {
        Map<String, List<Report>> reports;
        List<JsonObject> contracts;
        Map<String, List<JsonObject>> dics;
        List<Contract> regulation;
        Map<String, List<Row>> details;
        JsonArray files;
    }

    private static final String ALL = "00000000-0000-0000-0000-000000000000";
    private final Data data = StubServer.GSON.fromJson(StubServer.seed("regulation"), Data.class);
    private final StubServer server;

    Regulation(StubServer server, Messages messages) {
        this.server = server;
        messages.data.getAsJsonArray("files").addAll(data.files);
        String rc = "/Api/Fund/RegulationContract/";
        server.api("/Api/Report/ReportInfo/GetReportInfos", r -> reports(batch(r.str("BizId"), r.str("ContractId")), r.user().ProjectId));
        server.raw(this::download);
        server.api("/Api/Basic/ContractQuantityBill/GetContracts", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : data.contracts) if (c.get("PrjId").getAsString().equals(r.user().ProjectId)) list.add(c);
            return list;
        });
        server.api("/Api/BaseInfo/Dic/GetDicItemByDicCode", r -> {
            if (!data.dics.containsKey(r.str("Id"))) throw new StubServer.ApiError("字典不存在");
            return data.dics.get(r.str("Id"));
        });
        server.api(rc + "GetList", this::list);
        server.api(rc + "GetContractInfo", r -> contract(r));
        server.api(rc + "GetContractDetails", r -> rows(contract(r)));
    }

    /** The project's contracts matching the bid-section contract, type and keyword (code, name or second party), one page. */
    private Object list(StubServer.Request r) {
        String contract = r.str("ContractId"), type = r.str("Type"), key = r.str("KeyWord");
        List<Contract> rows = new ArrayList<>();
        for (Contract c : data.regulation) {
            if (!c.PrjId.equals(r.user().ProjectId) || !(contract.isEmpty() || ALL.equals(contract) || contract.equals(c.RelContractId))
                    || !(type.isEmpty() || type.equals(c.Type)) || !(c.Code.contains(key) || c.Name.contains(key) || c.SecondParty.contains(key))) continue;
            rows.add(total(c));
        }
        JsonObject q = r.json().getAsJsonObject("Query");
        int page = q.get("CurrentPage").getAsInt(), size = q.get("PageSize").getAsInt();
        JsonObject res = new JsonObject();
        res.addProperty("CurrentPage", page);
        res.addProperty("PageSize", size);
        res.addProperty("Records", rows.size());
        res.add("Rows", StubServer.GSON.toJsonTree(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))));
        return res;
    }

    private Contract contract(StubServer.Request r) {
        for (Contract c : data.regulation) if (c.Id.equals(r.str("Id")) && c.PrjId.equals(r.user().ProjectId)) return total(c);
        throw new StubServer.ApiError("合同不存在");
    }

    /** Row amounts: count × price, for a temporary cover count × comprehensive price + attachments; the contract's total is their sum. */
    private List<Row> rows(Contract c) {
        List<Row> rows = data.details.getOrDefault(c.Id, new ArrayList<>());
        for (Row row : rows) {
            row.PrjId = c.PrjId;
            row.ContractId = c.Id;
            row.Amount = "TemporaryCoverContract".equals(c.Type) ? row.Count * row.SynthesizePrice + row.AttachAmount : row.Count * row.Price;
        }
        return rows;
    }

    private Contract total(Contract c) {
        c.TotalAmount = 0;
        for (Row row : rows(c)) c.TotalAmount += row.Amount;
        return c;
    }

    private Measure.Batch batch(String id, String contractId) {
        for (Measure.Batch b : server.measure.data.batches) if (b.Id.equals(id) && b.ContractId.equals(contractId)) return b;
        throw new StubServer.ApiError("计量批次不存在");
    }

    /** The reports of the batch's class; those marked Finished only once the batch is approved. */
    private List<Report> reports(Measure.Batch b, String projectId) {
        List<Report> list = new ArrayList<>();
        for (Report rep : data.reports.get(b.WfClass)) {
            if (rep.Finished && !b.Finished) continue;
            rep.PrjId = projectId;
            list.add(rep);
        }
        return list;
    }

    /** Common/Report/Download: the report as a CSV file made from the batch's contract, period and items (decreases negative). */
    private boolean download(HttpExchange exchange, String path, byte[] body) throws IOException {
        if (!path.equals("/Api/Common/Report/Download")) return false;
        StubServer.Request r = new StubServer.Request(server, path, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)),
                exchange.getRequestHeaders().getFirst("auth"));
        try {
            String[] file;
            synchronized (server) {
                file = report(r);
            }
            exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + file[0] + "\"");
            StubServer.send(exchange, 200, "text/csv", file[1].getBytes(StandardCharsets.UTF_8));
        } catch (StubServer.ApiError e) {
            StubServer.send(exchange, e.code, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
        }
        return true;
    }

    private String[] report(StubServer.Request r) {
        Measure.Batch b = batch(r.str("BizId"), r.str("ContractId"));
        Report rep = null;
        for (Report e : reports(b, r.user().ProjectId)) if (e.Id.equals(r.str("ReportId"))) rep = e;
        if (rep == null || !b.PeriodId.equals(r.str("MeasurePeriodId"))) throw new StubServer.ApiError(404, "报表不存在");
        StringBuilder csv = new StringBuilder(rep.Name).append('\n');
        for (Measure.Contract c : server.measure.data.contracts) {
            if (!c.ContractId.equals(b.ContractId)) continue;
            csv.append("合同,").append(c.ContractCode).append('\n');
            for (Measure.Period p : c.Periods) if (p.PeriodId.equals(b.PeriodId)) csv.append("计量期,").append(p.PeriodName).append('\n');
        }
        csv.append("批次,").append(b.Code).append(',').append(b.Finished ? "已批复" : "未批复").append('\n');
        DecimalFormat f = new DecimalFormat("0.##");
        double sum = 0;
        for (Measure.Item i : b.Items) {
            double amount = "Decrease".equals(i.Kind) ? -i.Amount : i.Amount;
            csv.append(i.ItemName).append(',').append(f.format(amount)).append('\n');
            sum += amount;
        }
        csv.append("合计,").append(f.format(sum)).append('\n');
        return new String[]{rep.Id + "-" + b.Code + ".csv", csv.toString()};
    }
}
