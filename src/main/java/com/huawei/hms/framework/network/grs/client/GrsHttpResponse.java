package com.huawei.hms.framework.network.grs.client;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrsHttpResponse {

    private static final String a = "";

    private String k = "";

    private String l = "";

    private String p;

    private String m = "";

    private String h;

    private long n;

    private Map<String, List<String>> b;

    private byte[] c;

    private int d;

    private int q;

    private long g;

    private int i = 2;

    private int j = 9001;

    private long e;

    private long f;

    private Exception o;

    private long startTime;

    private long endTime;

    /**
     * Construct a response and parse its headers and body.
     * @param aStatus : http status code
     * @param aHeaders : HTTP headers
     * @param aBody : response body in bytes
     * @param aTimestamp : response current time stamp
     */
    public GrsHttpResponse(int aStatus, Map<String, List<String>> aHeaders, byte[] aBody, long aTimestamp) {
        this.d = aStatus;
        this.b = aHeaders;
        this.c = ByteBuffer.wrap(aBody).array();
        this.e = aTimestamp;
        this.parse();
    }

    /**
     * Construct a response base on exception.
     * @param aException : exception
     * @param aTimestamp : response current time stamp
     */
    public GrsHttpResponse(Exception aException, long aTimestamp) {
        this.o = aException;
        this.e = aTimestamp;
    }

    // compute the cache expiry time from the headers
    private void parseExpireTime(Map<String, String> headers) {
        if (headers == null || headers.size() <= 0) {
            Logger.w(a, H4c5f673a._se_v1("").intern());
            return;
        }
        String primaryKey = H4c5f673a._se_v1("").intern();
        long responseExpire = 0L;
        if (headers.containsKey(primaryKey)) {
            String primaryValue = headers.get(primaryKey);
            if (!TextUtils.isEmpty(primaryValue)) {
                String marker = H4c5f673a._se_v1("").intern();
                if (primaryValue.contains(marker)) {
                    // the number of seconds follows the 8-character marker
                    String secondsText = primaryValue.substring(primaryValue.indexOf(marker) + 8);
                    try {
                        responseExpire = Long.parseLong(secondsText);
                        Logger.v(a, H4c5f673a._se_v1("").intern(), responseExpire);
                    }
                    catch (NumberFormatException e) {
                        Logger.w(a, H4c5f673a._se_v1("").intern(), e);
                    }
                }
            }
        }
        else {
            String endKey = H4c5f673a._se_v1("").intern();
            if (headers.containsKey(endKey)) {
                String endText = headers.get(endKey);
                Logger.v(a, H4c5f673a._se_v1("").intern(), endText);
                Locale locale = Locale.ROOT;
                String pattern = H4c5f673a._se_v1("").intern();
                SimpleDateFormat sf = new SimpleDateFormat(pattern, locale);
                String startText = null;
                String startKey = H4c5f673a._se_v1("").intern();
                if (headers.containsKey(startKey)) {
                    startText = headers.get(startKey);
                }
                try {
                    Date endDate = sf.parse(endText);
                    Date startDate;
                    if (TextUtils.isEmpty(startText)) {
                        startDate = new Date();
                    }
                    else {
                        startDate = sf.parse(startText);
                    }
                    long endTimeTmp = endDate.getTime();
                    long startTimeTmp = startDate.getTime();
                    responseExpire = (endTimeTmp - startTimeTmp) / 1000;
                }
                catch (ParseException e) {
                    Logger.w(a, H4c5f673a._se_v1("").intern(), e);
                }
            }
            else {
                Logger.i(a, H4c5f673a._se_v1("").intern());
            }
        }
        if (responseExpire <= 0 || responseExpire > 2592000) {
            // outside (0, 30 days]: fall back to one day
            responseExpire = 86400L;
        }
        responseExpire = responseExpire * 1000;
        Logger.v(a, H4c5f673a._se_v1("").intern(), responseExpire);
        setExpireTimestamp(String.valueOf(responseExpire + System.currentTimeMillis()));
    }

    private void setErrorCode(int code) {
        this.j = code;
    }

    private void setExpireTimestamp(String aExpireTimestamp) {
        this.m = aExpireTimestamp;
    }

    // read the delay in seconds from the headers of a 503 response
    private void parseRetryAfter(Map<String, String> headers) {
        if (headers == null || headers.size() <= 0) {
            Logger.w(a, H4c5f673a._se_v1("").intern());
            return;
        }
        long retryAfter = 0L;
        String retryAfterName = H4c5f673a._se_v1("").intern();
        if (headers.containsKey(retryAfterName)) {
            String retryAfterStr = headers.get(retryAfterName);
            if (!TextUtils.isEmpty(retryAfterStr)) {
                try {
                    retryAfter = Long.parseLong(retryAfterStr);
                }
                catch (NumberFormatException e) {
                    Logger.w(a, H4c5f673a._se_v1("").intern(), e);
                }
            }
        }
        retryAfter = retryAfter * 1000;
        Logger.v(a, H4c5f673a._se_v1("").intern(), retryAfter);
        setExpireDelay(retryAfter);
    }

    // set the result code parsed from the body: 0 or 1 carry data, 2 marks a failure
    private void setResultStatus(int aStatus) {
        this.i = aStatus;
    }

    private void setExpireDelay(long aExpireDelay) {
        this.n = aExpireDelay;
    }

    private void setErrorDesc(String aErrDesc) {
        this.k = aErrDesc;
    }

    private void setEtag(String aEtag) {
        this.l = aEtag;
    }

    private void setBody(String aBody) {
        this.h = aBody;
    }

    // parse the JSON response body
    private void parseBody() {
        String messageKey = H4c5f673a._se_v1("").intern();
        String tokenKey = H4c5f673a._se_v1("").intern();
        String codeKey = H4c5f673a._se_v1("").intern();
        String statusKey = H4c5f673a._se_v1("").intern();
        if (!this.isOk()) {
            Logger.i(a, H4c5f673a._se_v1("").intern());
            setResultStatus(2);
            return;
        }
        try {
            String dataStr = StringUtils.byte2Str(this.c);
            JSONObject jsonObject = new JSONObject(dataStr);
            int resultStatus = -1;
            if (jsonObject.has(statusKey)) {
                resultStatus = jsonObject.getInt(statusKey);
            }
            else {
                String altStatusKey = H4c5f673a._se_v1("").intern();
                if (jsonObject.has(altStatusKey)) {
                    statusKey = altStatusKey;
                    resultStatus = jsonObject.getInt(statusKey);
                }
                else {
                    Logger.e(a, H4c5f673a._se_v1("").intern());
                }
            }
            this.setResultStatus(resultStatus);
            boolean hasData = false;
            String bodyKey = H4c5f673a._se_v1("").intern();
            if (resultStatus == 0) {
                hasData = dataStr.contains(bodyKey);
            }
            if (resultStatus == 1 || hasData) {
                JSONObject dataJson = jsonObject.getJSONObject(bodyKey);
                this.setBody(dataJson.toString());
                if (hasData) {
                    String tokenTmp = "";
                    if (jsonObject.has(tokenKey)) {
                        tokenTmp = jsonObject.getString(tokenKey);
                    }
                    this.setEtag(tokenTmp);
                }
                return;
            }
            setResultStatus(2);
            if (!jsonObject.has(codeKey)) {
                this.setErrorCode(9001);
            }
            else {
                this.setErrorCode(jsonObject.getInt(codeKey));
            }
            String aDesc = "";
            if (jsonObject.has(messageKey)) {
                aDesc = jsonObject.getString(messageKey);
            }
            this.setErrorDesc(aDesc);
        }
        catch (JSONException e) {
            Logger.w(a, H4c5f673a._se_v1("").intern(), e);
            setResultStatus(2);
        }
    }

    // parse returned head parameters
    private void parseHeaders() {
        if (!this.isOk() && !this.isServiceUnavailable()) {
            return;
        }
        Map<String, String> simpleHeaders = getSimpleHeaders();
        if (this.isOk()) {
            parseExpireTime(simpleHeaders);
        }
        if (this.isServiceUnavailable()) {
            parseRetryAfter(simpleHeaders);
        }
    }

    // convert head to key-value form, keeping the first value of each header
    private Map<String, String> getSimpleHeaders() {
        Map<String, String> simpleHeaderMaps = new HashMap<String, String>(16);
        if (this.b == null || this.b.size() <= 0) {
            Logger.v(a, H4c5f673a._se_v1("").intern());
            return simpleHeaderMaps;
        }

        for (Map.Entry<String, List<String>> e : this.b.entrySet()) {
            simpleHeaderMaps.put(e.getKey(), e.getValue().get(0));
        }

        return simpleHeaderMaps;
    }

    private void parse() {
        this.parseHeaders();
        this.parseBody();
    }

    /**
     * Returns the HTTP status code.
     */
    public int getHttpStatus() {
        return d;
    }

    /**
     * Specifies the number of retransmission times.
     * @param aRetryCount : retry count
     */
    public void setRetryTimes(int aRetryCount) {
        this.q = aRetryCount;
    }

    /**
     * Returns the maximum storage time.
     */
    public long getMaxAge() {
        return g;
    }

    /**
     * Sets the maximum storage time.
     * @param aMaxAge : max age
     */
    public void setMaxAge(long aMaxAge) {
        this.g = aMaxAge;
    }

    /**
     * Returns the redirection URL address of the server.
     */
    public String getRedirectUrl() {
        return p;
    }

    /**
     * Sets the redirection URL address of the server.
     * @param aRedirectUrl : redirection url address
     */
    public void setUrl(String aRedirectUrl) {
        this.p = aRedirectUrl;
    }

    /**
     * Returns the result status code.
     */
    public int getResultStatus() {
        return i;
    }

    /**
     * Returns a response error code.
     */
    public int getErrorCode() {
        return j;
    }

    /**
     * Returns the reason for the request failure.
     */
    public Exception getException() {
        return o;
    }

    /**
     * Returns the response JSON string.
     */
    public String getBody() {
        return h;
    }

    /**
     * Returns the response deferred time.
     */
    public long getExpireDelay() {
        return n;
    }

    /**
     * Returns the cache expiry time in milliseconds.
     */
    public String getExpireTimestamp() {
        return m;
    }

    /**
     * Returns the cache duration.
     */
    public long getCacheTime() {
        return f;
    }

    /**
     * Set the cache duration.
     */
    public void setCacheTime(long aCacheTime) {
        this.f = aCacheTime;
    }

    /**
     * Returns the timestamp.
     */
    public long getTotalTime() {
        return e;
    }

    /**
     * Checks whether the HTTP status is 503.
     */
    public boolean isServiceUnavailable() {
        return this.d == 503;
    }

    /**
     * Checks whether the HTTP status is 200.
     */
    public boolean isOk() {
        return this.d == 200;
    }

    public String getErrorDesc() {
        return k;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Checks whether the server answered 200 with route data.
     */
    public boolean isSuccess() {
        return this.isOk() && this.i != 2;
    }

}
