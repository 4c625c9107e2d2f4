/*
 * Holds one entry of the fetched icon list. tag is the name games pass to performFeature, iconId
 * is the inner id used for red-point state, and url is handed on when the feature is performed.
 */
package app.belvenix.model;

public class BelveNixItem {
    private String tag;
    private String url;
    /**
     * When true, performing the item records its iconId and version with IconRedPoint.
     */
    private boolean red;
    private String version;
    private String iconId;

    public BelveNixItem(){}

    public String getTag(){
        return tag;
    }

    public void setUrl(String icurl){
        url = icurl;
    }

    public void setTag(String itag){
        tag = itag;
    }

    public boolean isRed() {
        return red;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public void setRed(boolean red){
        this.red = red;
    }

    public String getUrl(){
        return url;
    }
}
