package ais.mobilelife.appstore1.models;

import java.io.Serializable;

/**
 * Holds one app entry for a list: icon, name, download URL, package name, description body and
 * screenshots, plus flags for Play Store presence, whether the package exists and whether the
 * entry is expanded. Every field is read and written through plain getters and setters, and the
 * class is Serializable.
 */
public class AisAppListItem implements Serializable{
    private String iconUrl;
    private String appName;
    private String downloadUrl;
    private boolean isInPlayStore;
    private String packageName;
    private boolean isPackageExisted;
    private boolean isExpand;
    private String txtDescritionBody;
    private String[] screenshots;

    /**
     * screenshots must not be null, because its length is read first; after setScreenshots the
     * field holds the caller's own array rather than the freshly sized one.
     */
    public AisAppListItem(String iconUrl, String appName,boolean isInPlayStore, String packageName, String downloadUrl,
                          boolean isPackageExisted, boolean isExpand, String txtDescritionBody, String[] screenshots) {
        this.iconUrl = iconUrl;
        this.appName = appName;
        this.isInPlayStore = isInPlayStore;
        this.packageName = packageName;
        this.downloadUrl = downloadUrl;
        this.isPackageExisted = isPackageExisted;
        this.isExpand = isExpand;
        this.txtDescritionBody = txtDescritionBody;
        this.screenshots = new String[screenshots.length];
        setScreenshots(screenshots);
    }

    /**
     * Leaves every field at its default: null strings and array, false flags.
     */
    public AisAppListItem(){

    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isInPlayStore() {
        return isInPlayStore;
    }

    public void setInPlayStore(boolean isInPlayStore) {
        this.isInPlayStore = isInPlayStore;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isPackageExisted() {
        return isPackageExisted;
    }

    public void setPackageExisted(boolean isPackageExisted) {
        this.isPackageExisted = isPackageExisted;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public String getTxtDescritionBody() {
        return txtDescritionBody;
    }

    public void setTxtDescritionBody(String txtDescritionBody) {
        this.txtDescritionBody = txtDescritionBody;
    }

    /**
     * Returns the stored array itself, so changes to its elements are seen by this item.
     */
    public String[] getScreenshots() {
        return screenshots;
    }

    /**
     * Stores the reference without copying; null is accepted here, unlike in the full constructor.
     */
    public void setScreenshots(String[] screenshots) {
        this.screenshots = screenshots;
    }
}
