// Part of the server stand-in: cloud disk transfers. Stands in for the server's file endpoints (STS keys,
// object keys, upload checks and registration, file details, preview URL signed with a security token) and for the Aliyun OSS object
// storage the OSS SDK talks to (PUT/GET of objects by bucket and key, ETag, request id, CRC64).
package com.lordetor.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Transfer {
    static final String HOST = ".oss-cn-beijing.aliyuncs.com";
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp"), VIDEOS = Arrays.asList("mp4", "3gp", "mov", "avi", "mkv", "wmv");
    private final Disk disk;
    private final String bucket;
    /** Objects by "bucket/key"; the object key of each disk file by its FileId; STS tokens issued. */
    public final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> keys = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();

    Transfer(StubServer server, Disk disk) {
        this.disk = disk;
        JsonObject seed = StubServer.seed("transfer");
        bucket = seed.get("bucket").getAsString();
        disk.nodes.addAll(StubServer.GSON.fromJson(seed.get("nodes"), new com.google.gson.reflect.TypeToken<java.util.List<Disk.Node>>() {
        }.getType()));
        for (Disk.Node n : disk.nodes) {
            if (n.Type != 2) continue;
            n.FileId = "fl-" + n.Id;
            String text = seed.getAsJsonObject("objects").get(n.Id).getAsString(), key = "disk/" + n.Id + "." + n.SuffixName;
            objects.put(bucket + "/" + key, StubServer.seedBytes(text));
            keys.put(n.FileId, key);
        }
        String p = "/Api/Doc/RepositoryMobile/";
        server.api("/Api/Doc/File/GetSTSOssClient", this::sts);
        server.api(p + "GetDownloadFileOssUrl", r -> answer(r, "Url", keys.get(file(r).FileId)));
        server.api(p + "GetWhetherUploadFile", this::whether);
        server.api("/Api/Doc/File/GetOssServiceFileId", r -> "upload/" + r.user().UId + "/" + UUID.randomUUID() + "/" + r.str("FileName"));
        server.api(p + "FolderUploadFileByOssSerivecId", this::register);
        server.api(p + "GetFileDetailed", this::detail);
        server.api("/Api/Doc/File/FileWPSPreview", r -> answer(r, "Url", "http://" + bucket + HOST + "/" + keys.get(file(r).FileId) + "?security-token=" + sts(r).get("SecurityToken")));
        server.raw(this::oss);
    }

    private Disk.Node file(StubServer.Request r) {
        Disk.Node n = disk.find(r, r.str("Id"));
        if (n.Type != 2) throw new StubServer.ApiError("文件不存在");
        return n;
    }

    private static Map<String, Object> answer(StubServer.Request r, String name, Object value) {
        Map<String, Object> m = new HashMap<>();
        m.put(name, value);
        return m;
    }

    private Map<String, Object> sts(StubServer.Request r) {
        Map<String, Object> m = answer(r, "AccessKeyId", "STS." + r.user().UId);
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        m.put("AccessKeySecret", UUID.randomUUID().toString());
        m.put("SecurityToken", token);
        m.put("Bucket", bucket);
        m.put("Region", "oss-cn-beijing");
        return m;
    }

    private String folderDisk(StubServer.Request r, String folderId, String belongingType) {
        String d = disk.disk(r, "1".equals(belongingType) ? "1" : "2");
        if (!Disk.EMPTY.equals(folderId) && !disk.find(r, folderId).SProjectId.equals(d)) throw new StubServer.ApiError("文件夹不存在");
        return d;
    }

    private Object whether(StubServer.Request r) {
        String d = folderDisk(r, r.str("BizId"), r.str("BelongingType"));
        for (Disk.Node n : disk.children(d, r.str("BizId"))) {
            if (n.Type == 2 && (n.Name + "." + n.SuffixName).equals(r.str("FileName"))) throw new StubServer.ApiError("此位置已经包含同名文件");
        }
        return new HashMap<>();
    }

    private Object register(StubServer.Request r) {
        String d = folderDisk(r, r.str("BizId"), r.str("BelongingType")), key = r.str("OssServiceId"), name = r.str("FileName");
        byte[] data = objects.get(bucket + "/" + key);
        if (data == null) throw new StubServer.ApiError("文件未上传");
        int dot = name.lastIndexOf('.');
        Disk.Node n = new Disk.Node();
        n.Id = UUID.randomUUID().toString();
        n.FileId = "fl-" + n.Id;
        n.Name = dot < 0 ? name : name.substring(0, dot);
        n.SuffixName = dot < 0 ? "" : name.substring(dot + 1);
        n.FileType = IMAGES.contains(n.SuffixName.toLowerCase()) ? 1 : VIDEOS.contains(n.SuffixName.toLowerCase()) ? 2 : 0;
        n.Type = 2;
        n.ParentId = r.str("BizId");
        n.SProjectId = n.ProjectId = d;
        n.BelongingType = "1".equals(r.str("BelongingType")) ? 1 : 2;
        n.RourceType = 1;
        n.Size = String.valueOf(data.length / 1024.0);
        n.CreateTime = r.str("CreateTime");
        n.EditTime = Disk.now();
        n.CreateUserName = r.user().RealName;
        n.Describe = "";
        disk.nodes.add(n);
        keys.put(n.FileId, key);
        return new HashMap<>();
    }

    private Object detail(StubServer.Request r) {
        Disk.Node n = file(r);
        Map<String, Object> m = answer(r, "Id", n.Id);
        m.put("FileId", n.FileId);
        m.put("FileName", n.Name);
        m.put("SuffixName", n.SuffixName);
        m.put("Size", n.Size);
        m.put("RourceType", n.RourceType);
        m.put("CreateUserName", n.CreateUserName);
        m.put("CreateTime", n.CreateTime);
        m.put("EditTime", n.EditTime);
        String path = "";
        for (Disk.Node f = n; !Disk.EMPTY.equals(f.ParentId); path = "/" + f.Name + path) f = disk.find(r, f.ParentId);
        m.put("WBSName", (n.BelongingType == 1 ? "企业" : "项目") + path);
        return m;
    }

    /** The object storage: http://BUCKET.oss-cn-beijing.aliyuncs.com/KEY, signed with an issued STS token. */
    private boolean oss(HttpExchange ex, String path, byte[] body) throws java.io.IOException {
        String host = ex.getRequestURI().getHost();
        if (host == null) host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || !host.endsWith(HOST)) return false;
        String name = host.substring(0, host.length() - HOST.length()) + path, id = UUID.randomUUID().toString().replace("-", "");
        ex.getResponseHeaders().set("x-oss-request-id", id);
        String method = ex.getRequestMethod();
        // Only checks that the security token, from the x-oss-security-token header or the
        // security-token query parameter, is one that sts issued. Real OSS also verifies the
        // request signature against the AccessKeySecret and rejects a mismatch; this stub never
        // looks at the signature.
        if (!tokens.contains(ex.getRequestHeaders().getFirst("x-oss-security-token")) && !tokens.contains(StubServer.param(ex, "security-token"))) {
            StubServer.send(ex, 403, "application/xml", error("InvalidAccessKeyId", id));
        } else if ("PUT".equals(method)) {
            objects.put(name, body);
            headers(ex, body);
            StubServer.send(ex, 200, "application/xml", new byte[0]);
        } else if (objects.containsKey(name)) {
            headers(ex, objects.get(name));
            StubServer.send(ex, 200, "application/octet-stream", objects.get(name));
        } else {
            StubServer.send(ex, 404, "application/xml", error("NoSuchKey", id));
        }
        StubServer.log("OSS " + method + " " + name + " -> " + ex.getResponseCode());
        return true;
    }

    private static byte[] error(String code, String id) {
        // Message repeats the error code, where OSS puts a human-readable description in Message.
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code + "</Message><RequestId>"
                + id + "</RequestId><HostId>oss</HostId></Error>").getBytes(StandardCharsets.UTF_8);
    }

    private static void headers(HttpExchange ex, byte[] data) {
        try {
            StringBuilder md5 = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) md5.append(String.format("%02X", b));
            ex.getResponseHeaders().set("ETag", md5 + "\"");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        long crc = -1;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int k = 0; k < 8; k++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
        }
        ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(~crc));
    }
}
