/*
 * Holds the parsed reply to the menu icon request: a show flag, display settings for the menu and
 * the menu items that pass validation. b runs the inherited parsing first; only when the inherited
 * a_5 is zero does parseResponse walk data.static, and parseStaticInfo then fills the fields. Any
 * field the reply lacks keeps its initial value, so readers see empty strings, zeros, false and an
 * empty list, while dark mode defaults to 1.
 */
package app.menuicon;

import app.log.Logger2;
import floatmenu.view.MenuItem;
import app.sdk.shell.core.base.util.JsonWrapper;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.k.g;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuIconResponse extends g {
    private String backgroundColor = "";
    private String backgroundPicUrl = "";
    private String buffLevelPicUrl = "";
    public boolean iconCanBeShowed = false;
    private int iconPicSource = 0;
    private int iconSizeHeight = 0;
    private int iconSizeWidth = 0;
    /**
     * Starts at 1, and 1 is also the fallback when the reply omits menu_is_dark_mode.
     */
    private int isDarkMode = 1;
    private int isPreload = 0;
    public int loadState = 0;
    public List menuList = new ArrayList();
    public String menuMsgUrl = "";
    public boolean showFlag = false;
    public String yybPicUrl = "";

    /**
     * Needs a data object that holds a static object. Without data the whole body is logged and
     * nothing is set, and any exception is swallowed, leaving the fields as they were.
     */
    private void parseResponse(JsonWrapper json) {
        JSONObject jsonWrapper;
        try {
            if (json.has("data")) {
                jsonWrapper = new JsonWrapper(json.getJSONObject("data"));
                if (jsonWrapper.has("static")) {
                    parseStaticInfo(jsonWrapper.optJSONObject("static"));
                }
            } else {
                Logger2.i("YSDK ICON", json.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseStaticInfo(JSONObject jsonObj) {
        try {
            JsonWrapper jsonWrapper = new JsonWrapper(jsonObj);
            if (jsonWrapper.has("icon_can_be_showed")) {
                this.iconCanBeShowed = jsonWrapper.getInt("icon_can_be_showed") > 0;
            }
            // A missing or zero icon_can_be_showed ends parsing here, so no menu settings or items
            // are read.
            if (!this.iconCanBeShowed) {
                Logger2.w("iconCanBeShowed is false");
                return;
            }
            // Menu settings are read only when menu_list is present. The opt calls fall back to 0
            // or an empty string for absent keys.
            if (jsonWrapper.has("menu_list")) {
                if (jsonWrapper.has("menu_tag")) {
                    jsonWrapper.getString("menu_tag");
                }
                if (jsonWrapper.has("menu_msg_url")) {
                    this.menuMsgUrl = jsonWrapper.getString("menu_msg_url");
                }
                if (jsonWrapper.has("yyb_pic_url")) {
                    this.yybPicUrl = jsonWrapper.getString("yyb_pic_url");
                }
                this.isPreload = jsonWrapper.optInt("menu_is_preload");
                this.buffLevelPicUrl = jsonWrapper.optString("menu_buff_level_pic_url");
                this.backgroundColor = jsonWrapper.optString("menu_background_color");
                this.backgroundPicUrl = jsonWrapper.optString("menu_background_pic_url");
                this.iconSizeHeight = jsonWrapper.optInt("icon_size_height");
                this.iconSizeWidth = jsonWrapper.optInt("icon_size_width");
                this.iconPicSource = jsonWrapper.optInt("icon_pic_source");
                this.isDarkMode = jsonWrapper.optInt("menu_is_dark_mode", 1);
                JSONArray jsonArray = jsonWrapper.optJSONArray("menu_list");
                // Example: among three entries, if one has an empty title and one is not set to
                // show, menuList ends with one item.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jb = jsonArray.getJSONObject(i);
                    if (jb != null) {
                        MenuItem mi = new MenuItem(jb);
                        if (TextUtils.isEmpty(mi.getUniqId()) || TextUtils.isEmpty(mi.getTitle()) || TextUtils.isEmpty(mi.getJumpUrl()) || TextUtils.isEmpty(mi.getPicUrl()) || !mi.isShow()) {
                            Logger2.w("item info is null or not set to not show:" + mi.toString());
                        } else {
                            this.menuList.add(mi);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.e("parseResponseStaticInfo exception");
            e.printStackTrace();
        }
    }

    @Override
    public void b(JsonWrapper json) {
        super.a(json);
        if (a_5 != 0) {
            Logger2.i("YSDK ICON", json.toString());
        } else {
            parseResponse(json);
        }
    }

    public String getBackgroundPicUrl() {
        return this.backgroundPicUrl;
    }

    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public int getIconPicSource() {
        return this.iconPicSource;
    }

    public String getBuffLevelPicUrl() {
        return this.buffLevelPicUrl;
    }

    public int getIsPreload() {
        return this.isPreload;
    }

    public int getIconSizeHeight() {
        return this.iconSizeHeight;
    }

    public int getIconSizeWidth() {
        return this.iconSizeWidth;
    }

    public int getIsDarkMode() {
        return this.isDarkMode;
    }
}
