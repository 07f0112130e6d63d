/*
 * Extends the base notification message with a target type and content, a flag for showing a big
 * picture on mobile data, and three image URLs. MessageUtils writes these fields to JSON and
 * parses them back. NotifyAdapterUtil reads the title, content and id of an item when posting it.
 */
package com.vivo.push.model;

public class InsideNotificationItem extends UPSNotificationMessage {
    private int targetType;
    private String targetContent;
    private boolean showBigPicOnMobileNet;
    private String purePicUrl;
    private String coverUrl;
    private String iconUrl;

    public int getTargetType() {
        return this.targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    /**
     * The getter and setter keep the spelling Traget; MessageUtils and UnvarnishedMessage use the
     * same spelling.
     */
    public String getTragetContent() {
        return this.targetContent;
    }

    public void setTragetContent(String targetContent) {
        this.targetContent = targetContent;
    }

    public boolean isShowBigPicOnMobileNet() {
        return this.showBigPicOnMobileNet;
    }

    public void setShowBigPicOnMobileNet(boolean show) {
        this.showBigPicOnMobileNet = show;
    }

    public String getPurePicUrl() {
        return this.purePicUrl;
    }

    public void setPurePicUrl(String purePicUrl) {
        this.purePicUrl = purePicUrl;
    }

    /**
     * Sets the URL to null. MessageUtils.toJson then leaves this key out, because putting a null
     * value removes the key.
     */
    public void clearPurePicUrl() {
        this.purePicUrl = null;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void clearCoverUrl() {
        this.coverUrl = null;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
