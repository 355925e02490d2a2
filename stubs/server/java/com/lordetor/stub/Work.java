// Part of the server stand-in: the Work tab (project pictures and their images, the module menu tree and each
// user's frequently used modules) and the projects a user may switch to.
package com.lordetor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Work {
    private final JsonObject data = StubServer.seed("work");
    private final StubServer server;

    Work(StubServer server) {
        this.server = server;
        server.api("/Api/BaseInfo/Setting/GetProjectPic", this::projectPictures);
        server.api("/Api/BaseInfo/MenuInfo/GetAppMenuTree", this::menuTree);
        server.api("/Api/BaseInfo/MenuInfo/AddOrDelCommUserdMenu", this::setCommonMenus);
        server.api("/Api/BaseInfo/ProjectInfo/GetUserEnterpriseAndProjects", this::projects);
        server.api("/Api/BaseInfo/ProjectInfo/SetAppCurrentProjectOrEnterprise", this::setProject);
        server.raw(this::picture);
    }

    /** /File/Preview?path=..&token=..: a solid image for each picture path of the token's project, a colour a picture. */
    private boolean picture(HttpExchange exchange, String path, byte[] body) throws IOException {
        if (!path.equals("/File/Preview")) return false;
        String file = StubServer.param(exchange, "path");
        JsonArray pictures;
        try {
            pictures = data.getAsJsonObject("pictures").getAsJsonArray(server.accounts.userOf(StubServer.param(exchange, "token")).ProjectId);
        } catch (StubServer.ApiError e) {
            StubServer.send(exchange, 401, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if (pictures == null || !pictures.contains(new JsonPrimitive("File/Preview?path=" + file))) {
            StubServer.send(exchange, 404, "text/plain", ("no picture " + file).getBytes(StandardCharsets.UTF_8));
            return true;
        }
        int index = 0;
        while (!pictures.get(index).getAsString().equals("File/Preview?path=" + file)) index++;
        int[] pixels = new int[16 * 9];
        Arrays.fill(pixels, Color.HSBtoRGB(0.55f + index * 0.3f, 0.5f, 0.85f));
        BufferedImage image = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 16, 9, pixels, 0, 16);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        StubServer.send(exchange, 200, "image/png", png.toByteArray());
        return true;
    }

    private Object projectPictures(StubServer.Request r) {
        List<String> pictures = new ArrayList<>();
        JsonObject all = data.getAsJsonObject("pictures");
        if (all.has(r.user().ProjectId)) {
            all.getAsJsonArray(r.user().ProjectId).forEach(e -> pictures.add(e.getAsString()));
        }
        return pictures;
    }

    private JsonObject menu(String id) {
        for (JsonElement group : data.getAsJsonArray("menus")) {
            for (JsonElement menu : group.getAsJsonObject().getAsJsonArray("Children")) {
                if (menu.getAsJsonObject().get("Id").getAsString().equals(id)) {
                    return menu.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The groups of modules, and the user's frequently used ones in the user's order. */
    private synchronized Object menuTree(StubServer.Request r) {
        JsonArray common = new JsonArray();
        JsonObject byUser = data.getAsJsonObject("common");
        if (byUser.has(r.user().UId)) {
            byUser.getAsJsonArray(r.user().UId).forEach(id -> common.add(menu(id.getAsString())));
        }
        JsonObject tree = new JsonObject();
        tree.add("ColumnDataList", data.getAsJsonArray("menus"));
        tree.add("CommUsedPermission", common);
        return tree;
    }

    /** Id: the whole frequently used list, in order (what is left out is removed). */
    private synchronized Object setCommonMenus(StubServer.Request r) {
        JsonArray ids = new JsonArray();
        for (JsonElement id : r.json().getAsJsonArray("Id")) {
            if (menu(id.getAsString()) == null) {
                throw new StubServer.ApiError("模块不存在");
            }
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        data.getAsJsonObject("common").add(r.user().UId, ids);
        return new JsonObject();
    }

    private boolean isMember(Accounts.User user, Accounts.Project project) {
        JsonArray mine = data.getAsJsonObject("members").getAsJsonArray(user.UId);
        return mine != null && mine.contains(new JsonPrimitive(project.Id));
    }

    /** The enterprises with the projects the user belongs to. */
    private Object projects(StubServer.Request r) {
        Accounts.User user = r.user();
        List<Accounts.Enterprise> answer = new ArrayList<>();
        for (Accounts.Enterprise enterprise : server.accounts.enterprises()) {
            Accounts.Enterprise e = new Accounts.Enterprise();
            e.Id = enterprise.Id;
            e.Name = enterprise.Name;
            e.Children = new ArrayList<>();
            for (Accounts.Project project : enterprise.Children) {
                if (isMember(user, project)) {
                    e.Children.add(project);
                }
            }
            if (!e.Children.isEmpty()) {
                answer.add(e);
            }
        }
        return answer;
    }

    /** TargetId: the project's SystemPrjId; answers a new token for that project. */
    private Object setProject(StubServer.Request r) {
        Accounts.User user = r.user();
        Accounts.Project project = server.accounts.project(r.str("TargetId"));
        if (project == null || !isMember(user, project)) {
            throw new StubServer.ApiError("项目不存在");
        }
        user.ProjectId = project.Id;
        return server.accounts.issue(user);
    }
}
