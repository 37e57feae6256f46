// Part of the MobiSoft stand-in (see AppServer): what a member does: comments, favourites, cart, orders,
// addresses, login and profile, feedback.
package stub;

import static stub.AppServer.arg;
import static stub.AppServer.first;
import static stub.AppServer.insert;
import static stub.AppServer.item;
import static stub.AppServer.json;
import static stub.AppServer.nextId;
import static stub.AppServer.now;
import static stub.AppServer.num;
import static stub.AppServer.paged;
import static stub.AppServer.row;
import static stub.AppServer.s;
import static stub.AppServer.sorted;
import static stub.AppServer.table;
import static stub.AppServer.text;
import static stub.AppServer.where;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class Member {
    private Member() {}

    /** Comments on an image channel's item are comments on that news item. */
    private static String norm(String type) {
        return "image".equals(type) ? "news" : type;
    }

    static AppServer.Reply route(String name, Map<String, String> p) {
        String uid;
        switch (name) {
            case "DisAll_Add": {
                uid = arg(p, "obj.uid");
                String type = arg(p, "obj.type"), linkid = arg(p, "obj.linkid"), content = arg(p, "obj.content");
                if (content.isEmpty() || uid.isEmpty()) return num(0);
                if (first("comments", c -> uid.equals(s(c, "uid")) && content.equals(s(c, "content"))
                        && norm(type).equals(norm(s(c, "type"))) && linkid.equals(s(c, "linkid"))) != null) return num(-1);
                JsonObject it = item(type, linkid);
                String title = arg(p, "obj.title");
                if ((title.isEmpty() || "null".equals(title)) && it != null) title = s(it, "title");
                insert("comments", row("id", nextId("comments", "id"), "uid", uid, "cid", arg(p, "obj.cid"), "type", type,
                        "linkid", linkid, "title", title, "content", content, "logo", arg(p, "obj.logo"),
                        "score", arg(p, "obj.score"), "regtime", now()));
                return num(1);
            }
            case "DisAll_Count": return num(onItem(p).size());
            case "DisAll_List": {
                List<JsonObject> l = sorted(onItem(p), "id", true);
                l.replaceAll(c -> row("id", s(c, "id"), "iid", s(c, "linkid"), "uid", s(c, "uid"), "cid", s(c, "cid"),
                        "disid", "", "proid", "", "ptitle", "", "title", s(c, "title"), "content", s(c, "content"),
                        "regtime", s(c, "regtime"), "examine", s(c, "examine"), "score", s(c, "score")));
                return json(paged(l, p));
            }
            case "DisAll_Local": return json(paged(sorted(mine("comments", p, "uid"), "id", true), p));
            case "Fav_Add": {
                uid = arg(p, "obj.uid");
                String type = arg(p, "obj.infotype"), id = arg(p, "obj.infoid");
                JsonObject it = item(type, id);
                if (it == null || uid.isEmpty()) return num(0);
                if (first("favorites", f -> uid.equals(s(f, "uid")) && type.equals(s(f, "infotype"))
                        && id.equals(s(f, "infoid"))) != null) return num(-1);
                insert("favorites", row("id", nextId("favorites", "id"), "uid", uid, "cid", s(it, "cid"), "infoid", id,
                        "infotype", type, "infotitle", s(it, "title"),
                        "infodes", s(it, "des").isEmpty() ? s(it, "des1") : s(it, "des"),
                        "infologo", s(it, "logo"), "infoprice", s(it, "price2"), "regtime", now()));
                return num(1);
            }
            case "Fav_List": return json(paged(sorted(mine("favorites", p, "id"), "id", true), p));
            case "Cart_Add": {
                uid = arg(p, "obj.uid");
                String proid = arg(p, "obj.proid"), isGroup = arg(p, "obj.isGroup");
                JsonObject it = "0".equals(isGroup) ? item("product", proid) : "1".equals(isGroup) ? item("group", proid) : null;
                if (it == null || uid.isEmpty()) return num(0);
                if (first("cart", c -> uid.equals(s(c, "uid")) && proid.equals(s(c, "proid"))
                        && isGroup.equals(s(c, "isGroup"))) != null) return num(-1);
                insert("cart", row("id", nextId("cart", "id"), "uid", uid, "cid", arg(p, "obj.cid"), "proid", proid,
                        "title", s(it, "title"), "logo", s(it, "logo"), "isGroup", isGroup, "num", "1",
                        "price", s(it, "price2"), "regtime", now()));
                return num(1);
            }
            case "Cart_List": return json(paged(sorted(mine("cart", p, "uid"), "id", true), p));
            case "Cart_Num": {
                JsonObject line = cartLine(p);
                long n = AppServer.number(arg(p, "num"));
                if (line == null || n < 1 || ("1".equals(s(line, "isGroup")) && n > 1)) return num(0);
                line.addProperty("num", String.valueOf(n));
                return num(1);
            }
            case "Cart_Del": {
                JsonObject line = cartLine(p);
                return num(line != null && table("cart").remove(line) ? 1 : 0);
            }
            case "Order_Add": return addOrder(p);
            case "Order_List": return json(paged(sorted(mine("orders", p, "uid"), "id", true), p));
            case "Address_List": return json(paged(sorted(mine("addresses", p, "uid"), "id", false), p));
            case "User_Login": {
                JsonObject u = first("users", o -> arg(p, "username").equals(s(o, "username"))
                        && arg(p, "password").equals(s(o, "password")) && !s(o, "password").isEmpty());
                return text(u == null ? "0" : s(u, "uid"));
            }
            case "User_Json": {
                JsonObject u = user(arg(p, "id"));
                if (u == null) return text("");
                JsonObject out = u.deepCopy();
                out.remove("password");
                return json(out);
            }
            case "User_Edit": {
                JsonObject u = user(arg(p, "obj.id"));
                if (u == null) return num(0);
                for (String f : new String[] {"realname", "company", "phone", "address", "postcode", "qq", "email", "des"}) {
                    if (p.containsKey("obj." + f)) u.addProperty(f, arg(p, "obj." + f));
                }
                return num(1);
            }
            case "User_Pwd": {
                JsonObject u = user(arg(p, "id"));
                if (u == null || arg(p, "newpwd").isEmpty() || !arg(p, "oldpwd").equals(s(u, "password"))) return num(0);
                u.addProperty("password", arg(p, "newpwd"));
                return num(1);
            }
            case "Feedback_Add": {
                if (arg(p, "obj.content").isEmpty()) return num(0);
                insert("feedback", row("id", nextId("feedback", "id"), "uid", arg(p, "obj.uid"), "cid", arg(p, "obj.cid"),
                        "content", arg(p, "obj.content"), "regtime", now()));
                return num(1);
            }
            default: return AppServer.notFound();
        }
    }

    /** Comments on the item given by type and id. */
    private static List<JsonObject> onItem(Map<String, String> p) {
        String type = norm(arg(p, "type")), id = arg(p, "id");
        return where("comments", c -> type.equals(norm(s(c, "type"))) && id.equals(s(c, "linkid")));
    }

    /** Rows of the user named by parameter uidParam, of the cid if one is given. */
    private static List<JsonObject> mine(String table, Map<String, String> p, String uidParam) {
        String uid = arg(p, uidParam), cid = arg(p, "cid");
        return where(table, o -> uid.equals(s(o, "uid")) && (cid.isEmpty() || cid.equals(s(o, "cid"))));
    }

    private static JsonObject cartLine(Map<String, String> p) {
        return first("cart", c -> arg(p, "id").equals(s(c, "id")) && arg(p, "uid").equals(s(c, "uid")));
    }

    private static JsonObject user(String uid) {
        return uid.isEmpty() ? null : first("users", u -> uid.equals(s(u, "uid")));
    }

    /** Order_Add?obj.uid&obj.addr&obj.cid: the user's cart becomes orders sharing one ordernum. */
    private static AppServer.Reply addOrder(Map<String, String> p) {
        String uid = arg(p, "obj.uid"), addr = arg(p, "obj.addr");
        JsonObject address = first("addresses", a -> addr.equals(s(a, "id")) && uid.equals(s(a, "uid")));
        List<JsonObject> lines = sorted(where("cart", c -> uid.equals(s(c, "uid"))), "id", false);
        if (uid.isEmpty() || address == null || lines.isEmpty()) return text("");
        String time = now(), id = nextId("orders", "id");
        String ordernum = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", Long.parseLong(id) % 10000);
        for (JsonObject line : lines) {
            insert("orders", row("id", nextId("orders", "id"), "cid", s(line, "cid"), "uid", uid, "title", s(line, "title"),
                    "logo", s(line, "logo"), "ordernum", ordernum, "num", s(line, "num"), "price", s(line, "price"),
                    "sendPrice", "0", "ordermemo", s(address, "address"), "payType", "", "payStatus", "0", "payTime", time,
                    "sendStatus", "0", "isDel", "0", "regtime", time));
            table("cart").remove(line);
        }
        return text(ordernum);
    }
}
