/*
 * Plain bean carrying app version settings: creation time, download URL, version code, detail,
 * name and size. All fields are strings except versionCode, which is a boxed Float.
 */
package com.mimevel.dto;

public class AppConfigDto {
    private String createdTime;
    private String downloadUrl;
    /**
     * Boxed, so it stays null until set; callers comparing versions must handle that.
     */
    private Float versionCode;
    private String versionDetail;
    private String versionName;
    private String versionSize;

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Float getVersionCode() {
        return versionCode;
    }

    public String getVersionDetail() {
        return versionDetail;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionSize() {
        return versionSize;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setVersionCode(Float versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionDetail(String versionDetail) {
        this.versionDetail = versionDetail;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionSize(String versionSize) {
        this.versionSize = versionSize;
    }
}
