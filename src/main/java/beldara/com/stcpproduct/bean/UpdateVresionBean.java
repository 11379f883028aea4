/*
 * Filled by Gson in SettingsModel.getUpdateVersion from the full response text, so these fields
 * sit at the top level of that JSON.
 */
package beldara.com.stcpproduct.bean;

/**
 * Latest app version and its download address.
 */
public class UpdateVresionBean {
    /**
     * Absent in the JSON, it reads as 0.
     */
    private int versionCode;
    private String versionName;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }
}
