// Part of the server stand-in: the cloud disk (a folder tree per project disk and per enterprise disk):
// list by parent, search by keyword, rename, delete (with contents), deep copy, move, new folder.
package com.lordetor.stub;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Disk {
    static final String EMPTY = "00000000-0000-0000-0000-000000000000";

    /** A folder (Type 1) or a file (Type 2), with the fields of the app's FolderBean; SProjectId names its disk. */
    static class Node implements Cloneable {
        String Id, FileId, Name, SuffixName, Size, CreateTime, EditTime, CreateUserName, ParentId, ProjectId, SProjectId, Describe;
        int Type, BelongingType, RourceType, FileType;

        Node copy() {
            try {
                return (Node) clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    final List<Node> nodes;
    private final StubServer server;

    Disk(StubServer server) {
        this.server = server;
        nodes = StubServer.GSON.fromJson(StubServer.seed("disk").get("nodes"), new TypeToken<List<Node>>() {
        }.getType());
        String p = "/Api/Doc/RepositoryMobile/";
        server.api(p + "GetFolderList", this::list);
        server.api(p + "FolderRename", r -> rename(r, 1));
        server.api(p + "FileRename", r -> rename(r, 2));
        server.api(p + "FolderFileDel", r -> delete(r, "FolderIds"));
        server.api(p + "FileDel", r -> delete(r, "Ids"));
        server.api(p + "CopyFolder", r -> copy(r, "Id"));
        server.api(p + "CopyFile", r -> copy(r, "FileId"));
        server.api(p + "FolderFileMove", this::move);
        server.api(p + "FolderAdd", this::add);
    }

    /** The disk the user reaches: BelongingType 1 is the enterprise disk of the user's project, else the project disk. */
    String disk(StubServer.Request r, String belongingType) {
        Accounts.Project project = server.accounts.project(r.user().ProjectId);
        if (project == null) throw new StubServer.ApiError("当前没有项目");
        return "1".equals(belongingType) ? project.EnterpriseId : project.SystemPrjId;
    }

    Node find(StubServer.Request r, String id) {
        for (Node n : nodes) {
            if (n.Id.equals(id) && (n.SProjectId.equals(disk(r, "1")) || n.SProjectId.equals(disk(r, "2")))) return n;
        }
        throw new StubServer.ApiError("文件或文件夹不存在");
    }

    List<Node> children(String disk, String parentId) {
        List<Node> list = new ArrayList<>();
        for (Node n : nodes) if (n.SProjectId.equals(disk) && n.ParentId.equals(parentId)) list.add(n);
        return list;
    }

    private void descendants(Node folder, List<Node> into) {
        for (Node n : children(folder.SProjectId, folder.Id)) {
            into.add(n);
            descendants(n, into);
        }
    }

    private double size(Node n) {
        if (n.Type != 1) return Double.parseDouble(n.Size);
        double sum = 0;
        for (Node c : children(n.SProjectId, n.Id)) sum += size(c);
        return sum;
    }

    private void checkName(String disk, String parentId, String name, int type, Node self) {
        if (name.trim().isEmpty()) throw new StubServer.ApiError("名称不能为空");
        for (Node n : children(disk, parentId)) {
            if (n != self && n.Type == type && n.Name.equals(name)) throw new StubServer.ApiError("此位置已经包含同名" + (type == 1 ? "文件夹" : "文件"));
        }
    }

    private Object list(StubServer.Request r) {
        String disk = disk(r, r.str("BelongingType")), parent = r.str("ParentId"), key = r.str("KeyWord");
        List<Node> found = new ArrayList<>();
        if (key.isEmpty()) {
            found = children(disk, parent);
        } else {
            List<Node> all = new ArrayList<>();
            if (EMPTY.equals(parent)) {
                for (Node n : nodes) if (n.SProjectId.equals(disk)) all.add(n);
            } else {
                descendants(find(r, parent), all);
            }
            for (Node n : all) if (n.Name.contains(key)) found.add(n);
        }
        found.sort(Comparator.comparingInt((Node n) -> n.Type).thenComparing(n -> n.Name));
        for (Node n : found) if (n.Type == 1) n.Size = String.valueOf(size(n));
        return found;
    }

    private Object rename(StubServer.Request r, int type) {
        Node n = find(r, r.str("RffId"));
        if (n.Type != type) throw new StubServer.ApiError("文件或文件夹不存在");
        checkName(n.SProjectId, n.ParentId, r.str("NewName"), n.Type, n);
        n.Name = r.str("NewName").trim();
        n.EditTime = now();
        return n;
    }

    private Object delete(StubServer.Request r, String key) {
        for (JsonElement id : r.json().getAsJsonArray(key)) {
            Node n = find(r, id.getAsString());
            List<Node> gone = new ArrayList<>();
            gone.add(n);
            descendants(n, gone);
            nodes.removeAll(gone);
        }
        return new ArrayList<>();
    }

    /** Puts n (a deep copy of it, or n itself when moving) into the target folder, on the target's disk. */
    private void place(Node n, Node target, boolean copy) {
        checkName(target.SProjectId, target.Id, n.Name, n.Type, null);
        List<Node> kids = children(n.SProjectId, n.Id);
        Node m = copy ? n.copy() : n;
        if (copy) {
            m.Id = UUID.randomUUID().toString();
            m.CreateTime = m.EditTime = now();
            nodes.add(m);
        }
        m.ParentId = target.Id;
        m.SProjectId = m.ProjectId = target.SProjectId;
        m.BelongingType = target.BelongingType;
        for (Node c : kids) {
            if (copy) {
                place(c, m, true);
            } else {
                c.ParentId = "";
                place(c, m, false);
            }
        }
    }

    private Object copy(StubServer.Request r, String key) {
        Node n = find(r, r.str(key));
        for (JsonElement f : r.json().getAsJsonArray("FolderList")) {
            Node target = folder(r, f.getAsJsonObject().get("FolderId").getAsString());
            inside(n, target, "复制");
            place(n, target, true);
        }
        return new ArrayList<>();
    }

    private Node folder(StubServer.Request r, String id) {
        Node target = find(r, id);
        if (target.Type != 1) throw new StubServer.ApiError("请选择文件夹");
        return target;
    }

    private void inside(Node n, Node target, String what) {
        List<Node> inside = new ArrayList<>();
        descendants(n, inside);
        if (n == target || inside.contains(target)) throw new StubServer.ApiError("不能" + what + "到自身或其子文件夹");
    }

    private Object move(StubServer.Request r) {
        Node target = folder(r, r.str("FolderId"));
        for (String key : new String[]{"FolderIds", "FolderFileIds"}) {
            for (JsonElement id : r.json().getAsJsonArray(key)) {
                Node n = find(r, id.getAsString());
                inside(n, target, "移动");
                place(n, target, false);
            }
        }
        return new ArrayList<>();
    }

    private Object add(StubServer.Request r) {
        String bt = r.str("BelongingType"), disk = disk(r, bt), parent = r.str("ParentId");
        if (!EMPTY.equals(parent) && !folder(r, parent).SProjectId.equals(disk)) throw new StubServer.ApiError("文件夹不存在");
        checkName(disk, parent, r.str("Name"), 1, null);
        Node n = new Node();
        n.Id = UUID.randomUUID().toString();
        n.Name = r.str("Name").trim();
        n.Type = 1;
        n.ParentId = parent;
        n.SProjectId = n.ProjectId = disk;
        n.BelongingType = "1".equals(bt) ? 1 : 2;
        n.RourceType = 1;
        n.Size = "0";
        n.CreateTime = n.EditTime = now();
        n.CreateUserName = r.user().RealName;
        n.SuffixName = n.Describe = "";
        nodes.add(n);
        return n;
    }

    static String now() {
        return new SimpleDateFormat(StubServer.DATE_FORMAT).format(new Date());
    }
}
