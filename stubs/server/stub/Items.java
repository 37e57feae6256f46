// Part of the MobiSoft stand-in (see AppServer): channel item lists, searches, the map search and the
// app's posts of needs and blogs.
package stub;

import static stub.AppServer.arg;
import static stub.AppServer.insert;
import static stub.AppServer.json;
import static stub.AppServer.nextId;
import static stub.AppServer.now;
import static stub.AppServer.num;
import static stub.AppServer.paged;
import static stub.AppServer.row;
import static stub.AppServer.s;
import static stub.AppServer.saveUpload;
import static stub.AppServer.sorted;
import static stub.AppServer.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Items {
    private Items() {}

    /** {Prefix}_List?id=chid&size&page[&type][&area]: the channel's items, newest first. */
    static AppServer.Reply list(String type, Map<String, String> p) {
        String[] t = AppServer.TYPES.get(type);
        String chid = arg(p, "id"), needsType = arg(p, "type"), area = arg(p, "area");
        JsonObject channel = AppServer.first("channels", c -> chid.equals(s(c, "chid")));
        boolean image = channel != null && "image".equals(s(channel, "type"));
        List<JsonObject> l = where(t[0], o -> chid.equals(s(o, "chid"))
                && (!image || !s(o, "logo").isEmpty())
                && (!"needs".equals(type) || needsType.isEmpty() || needsType.equals(s(o, "type")))
                && (area.isEmpty() || s(o, "area").isEmpty() || s(o, "area").contains(area)));
        return json(paged(sorted(l, t[1], true), p));
    }

    /** News_SchAll / Company_SchAll (id = cid), Needs_SchAll (id = chid): items whose title contains str. */
    static AppServer.Reply search(String type, String idField, Map<String, String> p) {
        String[] t = AppServer.TYPES.get(type);
        String id = arg(p, "id"), str = arg(p, "str");
        return json(paged(sorted(where(t[0], o -> id.equals(s(o, idField)) && s(o, "title").contains(str)), t[1], true), p));
    }

    /** Company_MapCid?id=cid&km&lng&lat&size: companies within km of the point, nearest first. */
    static AppServer.Reply map(Map<String, String> p) {
        double km, lat, lng;
        try {
            km = Double.parseDouble(arg(p, "km"));
            lat = Double.parseDouble(arg(p, "lat"));
            lng = Double.parseDouble(arg(p, "lng"));
        } catch (NumberFormatException e) {
            return json(new JsonArray());
        }
        String cid = arg(p, "id");
        List<JsonObject> l = where("companies", o -> cid.equals(s(o, "cid")) && distance(o, lat, lng) <= km);
        l.sort(Comparator.comparingDouble(o -> distance(o, lat, lng)));
        return json(paged(l, p));
    }

    /** Haversine distance in km from the company to the point; infinite when it has no coordinates. */
    private static double distance(JsonObject o, double lat, double lng) {
        double lat2, lng2;
        try {
            lat2 = Double.parseDouble(s(o, "maplat"));
            lng2 = Double.parseDouble(s(o, "maplng"));
        } catch (NumberFormatException e) {
            return Double.POSITIVE_INFINITY;
        }
        double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Needs_Add (POST obj.chid, obj.type, obj.title, obj.content, obj.tel, obj.uid, obj.cid, obj.address, obj.logo). */
    static AppServer.Reply addNeeds(Map<String, String> p) {
        if (arg(p, "obj.title").isEmpty() || arg(p, "obj.content").isEmpty() || arg(p, "obj.uid").isEmpty()) return num(0);
        String id = nextId("needs", "id");
        JsonObject user = AppServer.first("users", u -> arg(p, "obj.uid").equals(s(u, "uid")));
        insert("needs", row("id", id, "uid", arg(p, "obj.uid"), "cid", arg(p, "obj.cid"), "chid", arg(p, "obj.chid"),
                "type", arg(p, "obj.type"), "title", arg(p, "obj.title"), "content", arg(p, "obj.content"),
                "tel", arg(p, "obj.tel"), "address", arg(p, "obj.address"),
                "logo", saveUpload(arg(p, "obj.logo"), "needs" + id + ".png"),
                "realname", user == null ? "" : s(user, "realname"), "company", user == null ? "" : s(user, "company"),
                "regtime", now()));
        return num(1);
    }

    /** Blog_Add (POST obj.chid, obj.title, obj.content, obj.uid, obj.cid, obj.logo). */
    static AppServer.Reply addBlog(Map<String, String> p) {
        if (arg(p, "obj.title").isEmpty() || arg(p, "obj.content").isEmpty() || arg(p, "obj.uid").isEmpty()) return num(0);
        String bid = nextId("blogs", "bid");
        insert("blogs", row("bid", bid, "uid", arg(p, "obj.uid"), "cid", arg(p, "obj.cid"), "chid", arg(p, "obj.chid"),
                "title", arg(p, "obj.title"), "content", arg(p, "obj.content"),
                "logo", saveUpload(arg(p, "obj.logo"), "blog" + bid + ".png"), "regtime", now()));
        return num(1);
    }
}
