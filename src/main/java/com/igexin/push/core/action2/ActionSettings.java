/*
 * Holds the settings of one action as public mutable fields. The constructor sets their defaults,
 * and setLevel is the only method that checks a value before storing it. Every other accessor only
 * gets or sets one field, and the public fields can also be written directly.
 */
package com.igexin.push.core.action2;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.push.extension.mod.BaseActionBean;

final public class ActionSettings extends BaseActionBean {

    /**
     * Starts at 0, and no bound is enforced on it.
     */
    public int count;
    public String actionKey;
    public String sessionKey;
    /**
     * Stays in 0..4 when it is written through setLevel, and defaults to 3.
     */
    public int level;
    public int retryCount;
    public String text;
    public int type;
    public int comming;
    public String label;
    public boolean executed;
    public String content;
    public String extra;
    public String payload;
    public String endpoint;
    public boolean autoStart;
    public boolean repeat;
    public int delay;
    public int duration;
    public boolean visible;
    public String icon;
    public boolean cover;
    public boolean foreground;
    public int title;
    public String url;
    public String pkg;

    public String priority;

    public boolean cacheable;

    public String title2;


    /**
     * cacheable, foreground, cover, autoStart and repeat start true, and executed starts false.
     * level starts at 3, type at 1, and count, retryCount, title, delay and duration at 0, while
     * text is empty. visible, comming, url, pkg and title2 are not assigned here and keep the Java
     * defaults of false, 0 and null.
     */
    public ActionSettings() {
        cacheable = true;
        foreground = true;
        cover = true;
        icon = null;
        priority = null;
        title = 0;
        actionKey = H4c5f673a._se_v1("").intern();
        // sessionKey receives the same interned string as actionKey, so the two are equal on a new
        // instance until one of them is reassigned.
        sessionKey = actionKey;
        // 3 is also the fallback in setLevel, so a fresh instance and one given an out-of-range
        // level hold the same level.
        level = 3;
        retryCount = 0;
        text = "";
        type = 1;
        label = null;
        executed = false;
        content = null;
        extra = null;
        count = 0;
        payload = null;
        endpoint = null;
        autoStart = true;
        repeat = true;
        delay = 0;
        duration = 0;
    }

    private boolean getForeground() {
        return foreground;
    }

    /**
     * Accepts 0 to 4 inclusive. Any other value, such as 5 or -1, is replaced by 3 rather than
     * rejected. A direct write to the public field skips this check.
     */
    public final void setLevel(int level) {
        if (level > 4 || level < 0) {
            this.level = 3;
        } else {
            this.level = level;
        }
    }


    private int getTypeCode() {
        return type;
    }

    private String getText() {
        return text;
    }

    private boolean isCover() {
        return cover;
    }

    private int getRetryCount() {
        return retryCount;
    }

    /**
     * Changing actionKey does not change sessionKey, because they only share a value set in the
     * constructor.
     */
    private void setActionKey(String actionKey) {
        this.actionKey = actionKey;
    }

    private void setExecuted(boolean executed) {
        this.executed = executed;
    }

    private boolean isVisible() {
        return visible;
    }

    /**
     * Only sets visible to true. No method in this class clears it, so it stays true unless the
     * public field is written.
     */
    private void markVisible() {
        visible = true;
    }

    private void setTypeCode(int type) {
        this.type = type;
    }

    private void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    private void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    private String getActionKey() {
        return actionKey;
    }

    private void setCount(int count) {
        this.count = count;
    }

    private void setLabel(String label) {
        this.label = label;
    }

    private void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    private String getSessionKey() {
        return sessionKey;
    }

    private void setDuration(int duration) {
        this.duration = duration;
    }

    private void setExtra(String extra) {
        this.extra = extra;
    }

    private void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    private int getLevel() {
        return level;
    }

    private void setDelay(int delay) {
        this.delay = delay;
    }

    private void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    private void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    private void setTitle(int title) {
        this.title = title;
    }

    private void setContent(String content) {
        this.content = content;
    }

    private void setCover(boolean cover) {
        this.cover = cover;
    }

    private String getLabel() {
        return label;
    }

    private void setComming(int comming) {
        this.comming = comming;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    private void setPkg(String pkg) {
        this.pkg = pkg;
    }

    private boolean isExecuted() {
        return executed;
    }

    private String getExtra() {
        return extra;
    }

    private void setIcon(String icon) {
        this.icon = icon;
    }

    private int getCount() {
        return count;
    }

    private void setPriority(String priority) {
        this.priority = priority;
    }

    private String getEndpoint() {
        return endpoint;
    }

    private void setPayload(String payload) {
        this.payload = payload;
    }

    private void setTitle2(String title2) {
        this.title2 = title2;
    }

    private boolean isRepeat() {
        return repeat;
    }

    private int getDuration() {
        return duration;
    }

    private void setText(String text) {
        this.text = text;
    }

    private String getContent() {
        return content;
    }

    private String getUrl() {
        return url;
    }

    private String getPkg() {
        return pkg;
    }

    private String getIcon() {
        return icon;
    }

    private String getPriority() {
        return priority;
    }

    private String getPayload() {
        return payload;
    }

    private boolean isAutoStart() {
        return autoStart;
    }

    private int getDelay() {
        return delay;
    }

    private int getTitle() {
        return title;
    }

    private String getTitle2() {
        return title2;
    }

    private int getComming() {
        return comming;
    }

    private boolean isCacheable() {
        return cacheable;
    }
}
