/*
 * Models one float menu entry parsed from a JSON object and paints it onto a FloatIconItemView.
 * The constructor reads the urls, title, source and red point state, and applyToView then sets the
 * tab background, label color and icon for the given selected state and theme. Icons come from the
 * themed urls, with the plain urls as fallback. They are downloaded on a ThreadManager worker,
 * cached per selected state and posted back to the view's thread. SimpleMenuItem reduces items to
 * tab source and title for a JSON summary.
 */
package floatmenu.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.log.Logger2;
import app.resource.ResourceUtils;
import app.util.thread.ThreadManager;

import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuItem {
    private String jumpUrl = "";
    private String picUrl = "";
    private String title = "";
    private String uniqId = "";
    private String id;
    private String lastTimestamp;
    private boolean isNew;
    private boolean isShow;
    private String clickPicUrl = "";
    private String lightPicUrl = "";
    private String lightClickPicUrl = "";
    private String darkPicUrl = "";
    private String darkClickPicUrl = "";
    private int picUrlSource;
    /**
     * Decoded icons for the unselected and selected look. applyImage clears both when the theme it
     * is given differs from cachedDarkMode.
     */
    private Bitmap normalBitmap;
    private Bitmap selectedBitmap;
    private boolean cachedDarkMode;

    public MenuItem(JSONObject jsonObj) {
        this.isNew = false;
        this.isShow = false;
        this.normalBitmap = null;
        this.selectedBitmap = null;
        this.picUrlSource = 0;
        // Without uniq_id nothing is parsed: the strings stay empty, id and lastTimestamp stay
        // null, and both red point flags stay false.
        if (!jsonObj.has("uniq_id")) {
            Logger2.warn("mUniqId is not exist");
        } else {
            try {
                this.parseFields(jsonObj);
            } catch (Exception e) {
                // The error is logged and swallowed, so fields parsed before the failure keep
                // their values and the item is still built.
                Logger2.error("MenuItem", e);
            }

        }
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public String getId() {
        return this.id;
    }

    public String getUniqId() {
        return this.uniqId;
    }

    public String getLastTimestamp() {
        return this.lastTimestamp;
    }

    public void applyToView(FloatIconItemView floatIconItemView, boolean selected, boolean isDarkMode) {
        this.applyImage(floatIconItemView.iconView, selected, isDarkMode);
        this.applyBackground(floatIconItemView.getTabLayout(), selected);
        this.applyTextColor(floatIconItemView.textView, selected, isDarkMode);
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isShow() {
        return this.isShow;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public int getPicUrlSource() {
        return picUrlSource;
    }

    private void applyImage(final ImageView imageView, boolean selected, boolean isDarkMode) {
        Bitmap cachedBitmap;
        // A theme switch discards both cached bitmaps so that the icons are fetched again for the
        // new theme.
        if (isDarkMode != this.cachedDarkMode) {
            this.normalBitmap = null;
            this.selectedBitmap = null;
            this.cachedDarkMode = isDarkMode;
        }
        if (selected) {
            cachedBitmap = this.selectedBitmap;
        } else {
            cachedBitmap = this.normalBitmap;
        }

        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            imageView.setImageBitmap(cachedBitmap);
        } else {
            String imageUrl = isDarkMode ? this.darkPicUrl : this.lightPicUrl;
            String clickImageUrl = isDarkMode ? this.darkClickPicUrl : this.lightClickPicUrl;
            // The unselected look uses only the plain themed url. Example: in dark mode, an
            // unselected item with an empty dark_pic_url gets an empty url, so pic_url is loaded
            // instead. A selected item with dark_click_pic_url set loads that url.
            if (!selected) {
                clickImageUrl = imageUrl;
            }

            // Fall back to the theme-independent urls when no themed one is set
            if (!TextUtils.isEmpty(clickImageUrl)) {
                this.loadImageAsync(imageView, selected, clickImageUrl);
            } else {
                this.loadImageAsync(imageView, selected, selected ? this.clickPicUrl : this.picUrl);
            }

        }
    }

    private void applyBackground(RelativeLayout relativeLayout, boolean selected) {
        if (selected) {
            relativeLayout.setBackgroundResource(ResourceUtils.getDrawable("com_tencent_ysdk_float_window_shape_corner"));
        } else {
            relativeLayout.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    private void applyTextColor(TextView textView, boolean selected, boolean isDarkMode) {
        int color = Color.parseColor(selected ? "#FFFFFF" : (isDarkMode ? "#A6FFFFFF" : "#A6000000"));
        textView.setTextColor(color);
    }

    private void loadImageAsync(final ImageView imageView, final boolean selected, final String imageUrl) {
        // An empty url starts no download, so the view keeps whatever image it already shows.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                downloadImage(imageView, selected, imageUrl);
            }
        });
    }

    private void downloadImage(final ImageView imageView, boolean selected, String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            // The network read and decode run on the worker thread. A malformed url or an IO error
            // lands in the catch below and leaves the cache unchanged.
            final Bitmap bitmap = BitmapFactory.decodeStream(url.openStream());

            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            // The bitmap is cached under the state that was requested, so the next applyImage with
            // the same state and theme reuses it without a download.
            if (selected) {
                this.selectedBitmap = bitmap;
            } else {
                this.normalBitmap = bitmap;
            }

            // The bitmap is decoded off the UI thread, so the ImageView is updated through post on
            // the view's own thread.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageBitmap(bitmap);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    private void parseFields(JSONObject jsonObj) {
        // optString and optInt return an empty string or 0 for missing keys, so an absent url
        // falls through to the fallbacks in applyImage.
        this.jumpUrl = jsonObj.optString("jmp_url");
        this.picUrl = jsonObj.optString("pic_url");
        this.title = jsonObj.optString("title");
        this.uniqId = jsonObj.optString("uniq_id");
        this.darkPicUrl = jsonObj.optString("dark_pic_url");
        this.darkClickPicUrl = jsonObj.optString("dark_click_pic_url");
        this.lightPicUrl = jsonObj.optString("light_pic_url");
        this.lightClickPicUrl = jsonObj.optString("light_click_pic_url");
        this.picUrlSource = jsonObj.optInt("pic_url_source");
        if (jsonObj.has("click_pic_url")) {
            this.clickPicUrl = jsonObj.optString("click_pic_url");
        }

        if (jsonObj.has("red_point")) {
            JSONObject redPointObj = jsonObj.optJSONObject("red_point");
            // A red_point value that is not an object ends parsing here, and the fields set above
            // are kept.
            if (redPointObj == null) {
                return;
            }
            parseRedPoint(redPointObj);
        }
    }

    private void parseRedPoint(JSONObject redPointObj) {
        if (redPointObj.has("show_me")) {
            // Any positive value counts as true, and 0 or a negative value gives false.
            this.isShow = redPointObj.optInt("show_me") > 0;
        }

        if (redPointObj.has("has_red")) {
            this.isNew = redPointObj.optInt("has_red") > 0;
        }

        // id and last_ts are read only for items marked has_red, and empty values leave those
        // fields null. FloatMenuConfig.hasActiveItem passes both fields to IconRedPoint.
        if (!isNew) {
            return;
        }

        if (redPointObj.has("id")) {
            String id = redPointObj.optString("id");
            if (!TextUtils.isEmpty(id)) {
                this.id = id;
            }
        }

        if (redPointObj.has("last_ts")) {
            String lastTimestamp = redPointObj.optString("last_ts");
            if (!TextUtils.isEmpty(lastTimestamp)) {
                this.lastTimestamp = lastTimestamp;
            }
        }
    }

    @Override
    public String toString() {
        return "MenuItem{mJumpUrl='" + jumpUrl + "', mPicUrl='" + picUrl + "', mTitle='" + title + "', mUniqId='" + uniqId + "'" + ", isNew=" + isNew + ", isShow=" + isShow + '}';
    }

    public static class SimpleMenuItem {
        private int tabSource;
        private String iconName = "";

        SimpleMenuItem(MenuItem menuItem) {
            // A null item gives tab source 0 and an empty name.
            if (menuItem == null) {
                return;
            }
            tabSource = menuItem.picUrlSource;
            iconName = menuItem.title;
        }

        public static String toJson(List<MenuItem> menuItems) {
            // With no items the result is an empty string, not an empty JSON object. Otherwise it
            // is one object holding the array under menuItem.
            if (menuItems == null || menuItems.isEmpty()) {
                return "";
            }

            JSONArray menuItemList = new JSONArray();
            for (MenuItem menuItem : menuItems) {
                menuItemList.put(new SimpleMenuItem(menuItem));
            }

            JSONObject json = new JSONObject();
            try {
                json.put("menuItem", menuItemList);
            } catch (Exception e) {
            }
            return json.toString();
        }

        @Override
        public String toString() {
            return "SimpleMenuItem{" +
                    "tabSource=" + tabSource +
                    ", iconName='" + iconName + '\'' +
                    '}';
        }
    }
}
