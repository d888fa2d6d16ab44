/*
 * One slot of the floating panel, as PreferencesHelper stores the 2 x 6 table with Gson. A new
 * FloatingItemInfo is an empty slot (type NONE). packageName holds an app's package, a
 * shortcut's intent URI or an action's class name, as type says.
 */
package ais.mobilelife.appstore1.models;

public class FloatingItemInfo {

    public enum ItemType {
        NONE, HOME, AIS_APPS, USER_APP, APP_SETTING, USER_SHORTCUT, ACTION
    }

    private ItemType type = ItemType.NONE;
    private String packageName;
    private String name;
    private String downloadUrl;
    private String drawableName;
    private boolean isPreloaded;

    public ItemType getType() {
        return type;
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDrawableName() {
        return drawableName;
    }

    public void setDrawableName(String drawableName) {
        this.drawableName = drawableName;
    }

    public boolean isPreloaded() {
        return isPreloaded;
    }

    public void setPreloaded(boolean isPreloaded) {
        this.isPreloaded = isPreloaded;
    }
}
