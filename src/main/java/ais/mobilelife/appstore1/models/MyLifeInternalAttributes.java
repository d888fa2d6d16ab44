package ais.mobilelife.appstore1.models;

/**
 * Plain mutable holder for one entry's attributes: category, developer, package name, a screenshot
 * string, Android and iOS links, and flags for Play Store presence and HTML content. It has no
 * constructor, so a new instance starts with null strings and false flags, and each field is
 * reached only through its own getter and setter.
 */
public class MyLifeInternalAttributes {
    private boolean isInPlayStore;
    private String category;
    private boolean isHTML;
    private String linkiOS;
    /**
     * A single String, unlike the screenshots array in AisAppListItem.
     */
    private String screenshot;
    private String packageName;
    private String developer;
    private String linkAndroid;

    public boolean isInPlayStore() {
        return isInPlayStore;
    }

    public void setInPlayStore(boolean isInPlayStore) {
        this.isInPlayStore = isInPlayStore;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isHTML() {
        return isHTML;
    }

    public void setHTML(boolean isHTML) {
        this.isHTML = isHTML;
    }

    public String getLinkiOS() {
        return linkiOS;
    }

    public void setLinkiOS(String linkiOS) {
        this.linkiOS = linkiOS;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getLinkAndroid() {
        return linkAndroid;
    }

    public void setLinkAndroid(String linkAndroid) {
        this.linkAndroid = linkAndroid;
    }
}
