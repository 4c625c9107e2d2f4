/*
 * Parses a game menu reply into menuItems, with one BelveNixItem for each non-null entry of
 * data.menu_list. Each item keeps the entry's description as its tag, its jump URL and its red
 * point details. b runs super.a first and parses only when a_5 is then 0. Otherwise, as with a
 * reply that has no data, the payload is only logged.
 */
package app.icon.menu;

import app.log.Logger2;
import app.sdk.shell.core.base.util.JsonWrapper;
import app.belvenix.model.BelveNixItem;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.k.g;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameMenuResponse extends g {
    /**
     * A raw list of BelveNixItem objects in menu_list order. It stays empty when parsing is
     * skipped.
     */
    public List menuItems = new ArrayList();

    private void parseMenus(JsonWrapper jsonWrapper) {
        try {
            if (jsonWrapper.has("data")) {
                JsonWrapper data = new JsonWrapper(jsonWrapper.getJSONObject("data"));
                if (data.has("menu_list")) {
                    // menu_list is read as a string and parsed again into an array. Any exception
                    // here or in parseMenuItem ends the loop and is only printed, so items parsed
                    // before the failing entry stay in menuItems.
                    JSONArray menuListArray = new JSONArray(data.getString("menu_list"));
                    for (int index = 0; index < menuListArray.length(); index++) {
                        JSONObject menuItem = menuListArray.getJSONObject(index);
                        if (menuItem != null) {
                            parseMenuItem(menuItem);
                        }
                    }
                }
            }else {
                Logger2.w("YSDK IMMERSIVE ICON",jsonWrapper.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every field is optional. A missing desc, jmp_url or red_point leaves that part as
     * BelveNixItem sets it, and the item is still added even when none is present.
     */
    private void parseMenuItem(JSONObject menuItemJSON) throws JSONException {
        BelveNixItem item = new BelveNixItem();
        if (menuItemJSON.has("desc")) {
            item.setTag(menuItemJSON.getString("desc"));
        }

        if (menuItemJSON.has("jmp_url")) {
            item.setUrl(menuItemJSON.getString("jmp_url"));
        }

        if (menuItemJSON.has("red_point")) {
            JSONObject redPointObj = menuItemJSON.getJSONObject("red_point");
            if (redPointObj.has("has_red")) {
                // Any has_red above zero counts as red: 2 gives true, while 0 or -1 gives false.
                item.setRed(redPointObj.getInt("has_red") > 0);
            }
            // Red point id and timestamp are only read when the red point is shown.
            if(item.isRed()){
                if (redPointObj.has("id")) {
                    String redPointId = redPointObj.getString("id");
                    if (!TextUtils.isEmpty(redPointId)) item.setIconId(redPointId);
                }

                if(redPointObj.has("last_ts")){
                    // last_ts is stored as the item's version. Empty id or last_ts values are
                    // skipped and leave the item unchanged.
                    String redPointId = redPointObj.getString("last_ts");
                    if (!TextUtils.isEmpty(redPointId)) item.setVersion(redPointId);
                }
            }

        }
        menuItems.add(item);
    }

    @Override
    public void b(JsonWrapper jsonWrapper) {
        super.a(jsonWrapper);
        if (a_5 == 0) {
            parseMenus(jsonWrapper);
        } else {
            Logger2.w("YSDK ICON",jsonWrapper.toString());
        }
    }
}
