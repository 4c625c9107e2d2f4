// Stand-in for the SDK's own back end (a server that is not rebuilt): the game-assist menu path, served by LocalBackend.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The game-assist menu path of the SDK's back end (/icon/myapp_game_assist_menu), answered from the
 * request. Without an access token the caller is refused. cmd=get_menu (the float icon) answers the
 * menu under data.static; cmd=get_game_menu (the immersive icon) answers its feature list as a JSON
 * string under data.menu_list. The back end's catalogue holds the tab names; each entry's page,
 * picture and red-point time are built from the request (package, platform, version, time).
 * /pic/NAME.png serves each picture it names (a tab's picture stands for both its states): a plain
 * placeholder, one disc in the item's colour.
 */
public final class IconRoutes {
    /** The back end's catalogue of assistant tabs: id, title, picture colour. */
    private static final String[][] TABS = {{"torvaTec", "Gifts", "E53935"}, {"news", "News", "1E88E5"},
            {"service", "Service", "43A047"}};
    /** The colour of the ball's picture (icon.png). */
    private static final String ICON_COLOUR = "FB8C00";

    private IconRoutes() {
    }

    public static void register() {
        LocalBackend.register("/icon/myapp_game_assist_menu", IconRoutes::menu);
        LocalBackend.register("/pic/", IconRoutes::picture);
    }

    /** The placeholder picture of the ball or a tab; a name the menu does not give has none. */
    static JSONObject picture(LocalBackend.Request request) throws Exception {
        String name = request.path.substring("/pic/".length()).replace(".png", "");
        String colour = "icon".equals(name) ? ICON_COLOUR : null;
        for (String[] tab : TABS) {
            colour = tab[0].equals(name) ? tab[2] : colour;
        }
        if (colour == null) {
            return LocalBackend.refuse(1003, "no picture " + name);
        }
        return LocalBackend.picture(48, 48, 0xFF000000 | Integer.parseInt(colour, 16), 0, 0, 48, 48, true);
    }

    static JSONObject menu(LocalBackend.Request request) throws Exception {
        if (request.param("access_token").isEmpty()) {
            return LocalBackend.refuse(1001, "no access token");
        }
        String base = request.base();
        String query = "pkg=" + request.param("pkg_name") + "&pf=" + request.param("pf")
                + "&appid=" + request.param("openappid");
        String ts = request.param("ts").isEmpty() ? "0" : request.param("ts");
        JSONArray list = new JSONArray();
        for (String[] tab : TABS) {
            String page = base + "/h5/" + tab[0] + "?" + query;
            String picture = base + "/pic/" + tab[0] + ".png";
            JSONObject redPoint = new JSONObject().put("show_me", 1).put("has_red", 1)
                    .put("id", tab[0]).put("last_ts", ts);
            list.put(new JSONObject().put("uniq_id", tab[0]).put("desc", tab[0]).put("title", tab[1])
                    .put("jmp_url", page).put("pic_url", picture)
                    .put("click_pic_url", picture)
                    .put("pic_url_source", 1).put("red_point", redPoint));
        }
        JSONObject data = new JSONObject();
        String cmd = request.param("cmd");
        if ("get_game_menu".equals(cmd)) {
            data.put("menu_list", list.toString());
        } else if ("get_menu".equals(cmd)) {
            String tag = request.param("menu_tag");
            data.put("static", new JSONObject().put("icon_can_be_showed", 1)
                    .put("menu_tag", tag.isEmpty() || "null".equals(tag) ? "default" : tag)
                    .put("menu_msg_url", base + "/h5/msg?" + query)
                    .put("yyb_pic_url", base + "/pic/icon.png")
                    .put("menu_is_preload", 0)
                    .put("menu_is_dark_mode", 1)
                    .put("icon_pic_source", 1)
                    .put("icon_version", request.param("icon_version"))
                    .put("menu_list", list));
        } else {
            return LocalBackend.refuse(1002, "unknown cmd " + cmd);
        }
        return new JSONObject().put("ret", 0).put("flag", 0).put("msg", "success").put("data", data);
    }
}
