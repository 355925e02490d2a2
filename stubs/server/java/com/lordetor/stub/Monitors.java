// Part of the server stand-in: video monitors of a project per org (type, channel, device, online flag, thumbnail),
// the org list, stream URLs for a device and channel (StartPlay opens a play session) and their keep-alive (GBSTouch).
package com.lordetor.stub;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Monitors {
    static class Org {
        String ProjectId, OrgId, OrgName, ContractId, ContractName, ContractCode;
        int OrgType;
    }

    static class Monitor {
        String Id, ProjectId, OrgId, MonitorName, MonitorAddress, Service, DeviceId, Code, ThumbnailPath;
        int IsOnline, MonitorType, ChannelId;

        /** The channel as the app names it: the GB code for type 2 (GB28181), else the channel number. */
        String channel() {
            return MonitorType == 2 ? Code : String.valueOf(ChannelId);
        }

        String url() {
            return MonitorType == 2 ? "http://" + Service + "/rtp/" + DeviceId + "_" + Code + ".m3u8"
                    : "http://" + Service + "/live/" + DeviceId + "_" + ChannelId + ".flv";
        }
    }

    static class Data {
        List<Org> orgs;
        List<Monitor> monitors;
    }

    private final Data data = StubServer.GSON.fromJson(StubServer.seed("monitors"), Data.class);
    /** Play sessions by monitor id: how many keep-alives each has had. */
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    private final Map<String, Long> lastTouch = new HashMap<>();

    Monitors(StubServer server) {
        String base = "/Api/Schedule/Monitor/";
        server.api(base + "GetOrgList", r -> orgs(r.user().ProjectId));
        server.api(base + "GetAppMonitorConfigList", this::list);
        server.api(base + "StartPlay", r -> touch(monitor(r), true));
        server.api(base + "GBSTouch", r -> touch(monitor(r), false));
    }

    /** Opens (start) or keeps alive the monitor's play session; one not kept alive for a minute has ended. */
    private String touch(Monitor m, boolean start) {
        long now = System.currentTimeMillis();
        Long last = lastTouch.get(m.Id);
        if (last == null || now - last > 60000) {
            if (!start) {
                throw new StubServer.ApiError("视频未开始播放");
            }
            sessions.put(m.Id, 0);
        } else {
            sessions.put(m.Id, sessions.get(m.Id) + 1);
        }
        lastTouch.put(m.Id, now);
        return m.url();
    }

    /** Keep-alives a monitor's play session has had, or -1 when none was started. */
    public int touches(String monitorId) {
        Integer touches = sessions.get(monitorId);
        return touches == null ? -1 : touches;
    }

    private List<Org> orgs(String projectId) {
        List<Org> list = new ArrayList<>();
        for (Org o : data.orgs) {
            if (o.ProjectId.equals(projectId)) {
                list.add(o);
            }
        }
        return list;
    }

    /** The project's monitors in the chosen orgs (all when none), whose name or address has the key word; IsOnline 1: online only. */
    private List<Monitor> list(StubServer.Request r) {
        String projectId = r.user().ProjectId;
        Set<String> orgIds = new HashSet<>();
        JsonElement ids = r.json().get("OrgIds");
        if (ids != null && ids.isJsonArray()) {
            ids.getAsJsonArray().forEach(e -> orgIds.add(e.getAsString()));
        }
        String key = r.str("KeyWord");
        boolean onlineOnly = "1".equals(r.str("IsOnline"));
        List<Monitor> list = new ArrayList<>();
        for (Monitor m : data.monitors) {
            if (m.ProjectId.equals(projectId) && (orgIds.isEmpty() || orgIds.contains(m.OrgId))
                    && (m.MonitorName.contains(key) || m.MonitorAddress.contains(key)) && (!onlineOnly || m.IsOnline == 1)) {
                list.add(m);
            }
        }
        return list;
    }

    /** The monitor of the request's Type, DeviceId and ChannelId in the caller's project; it must be online. */
    private Monitor monitor(StubServer.Request r) {
        String projectId = r.user().ProjectId;
        for (Monitor m : data.monitors) {
            if (m.ProjectId.equals(projectId) && String.valueOf(m.MonitorType).equals(r.str("Type"))
                    && m.DeviceId.equals(r.str("DeviceId")) && m.channel().equals(r.str("ChannelId"))) {
                if (m.IsOnline != 1) {
                    throw new StubServer.ApiError("当前监控不在线");
                }
                return m;
            }
        }
        throw new StubServer.ApiError("监控设备不存在");
    }
}
