/*
 * A response is built either from an HTTP status, headers and body, which are parsed at once, or
 * from an exception, which leaves the failure defaults in place. For a 200 the headers give an
 * absolute cache expiry, and for a 503 they give a retry delay. The body of a 200 then gives a
 * result status plus route data and etag, or an error code and description. isSuccess combines the
 * HTTP status with the result status, and the timing, retry and cache fields are set only by
 * callers.
 */
package com.huawei.hms.framework.network.grs.client;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.net.HttpURLConnection;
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

    private static final String TAG = "";

    /**
     * Stays empty unless a failed body carries a message.
     */
    private String errorDesc = "";

    private String etag = "";

    private String url;

    /**
     * Epoch milliseconds as text, set only for HTTP 200 with non-empty headers; empty otherwise.
     */
    private String expireTimestamp = "";

    private String body;

    /**
     * Milliseconds, set only for HTTP 503; 0 otherwise.
     */
    private long expireDelay;

    private Map<String, List<String>> headers;

    private byte[] bodyBytes;

    private int httpStatus;

    private int retryTimes;

    private long maxAge;

    /**
     * Starts at the failure value 2, so a response built from an exception, or with any status
     * other than 200, counts as failed.
     */
    private int resultStatus = 2;

    /**
     * Replaced only when a failed 200 body is parsed, by its own code if it has one.
     */
    private int errorCode = 9001;

    /**
     * The time stamp given to the constructor; getTotalTime returns it.
     */
    private long timestamp;

    private long cacheTime;

    private Exception exception;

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
        this.httpStatus = aStatus;
        this.headers = aHeaders;
        // aBody must not be null, since ByteBuffer.wrap throws on null.
        this.bodyBytes = ByteBuffer.wrap(aBody).array();
        this.timestamp = aTimestamp;
        // Parsing happens during construction, so every getter already reflects the parsed values.
        this.parse();
    }

    /**
     * Construct a response base on exception.
     * @param aException : exception
     * @param aTimestamp : response current time stamp
     */
    public GrsHttpResponse(Exception aException, long aTimestamp) {
        // httpStatus stays 0, so isOk, isServiceUnavailable and isSuccess are all false and the
        // body stays null.
        this.exception = aException;
        this.timestamp = aTimestamp;
    }

    // compute the cache expiry time from the headers
    private void parseExpireTime(Map<String, String> headers) {
        // Without headers no expiry is set and expireTimestamp stays empty. Every other path sets
        // one, falling back to one day when no usable lifetime is found.
        if (headers == null || headers.size() <= 0) {
            Logger.w(TAG, H4c5f673a._se_v1("").intern());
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
                        Logger.v(TAG, H4c5f673a._se_v1("").intern(), responseExpire);
                    }
                    catch (NumberFormatException e) {
                        Logger.w(TAG, H4c5f673a._se_v1("").intern(), e);
                    }
                }
            }
        }
        else {
            // Without the first header, the lifetime is the end-date header minus the start-date
            // header, using the current time when there is no start header.
            String endKey = H4c5f673a._se_v1("").intern();
            if (headers.containsKey(endKey)) {
                String endText = headers.get(endKey);
                Logger.v(TAG, H4c5f673a._se_v1("").intern(), endText);
                Locale locale = Locale.ROOT;
                String pattern = H4c5f673a._se_v1("").intern();
                // A new formatter is made on every call; SimpleDateFormat instances must not be
                // shared between threads without locking.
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
                    // Whole seconds, truncated: an end 90.5 s after the start gives 90. An end
                    // before the start gives a negative value, which the range check below
                    // replaces.
                    responseExpire = (endTimeTmp - startTimeTmp) / 1000;
                }
                catch (ParseException e) {
                    Logger.w(TAG, H4c5f673a._se_v1("").intern(), e);
                }
            }
            else {
                Logger.i(TAG, H4c5f673a._se_v1("").intern());
            }
        }
        if (responseExpire <= 0 || responseExpire > 2592000) {
            // outside (0, 30 days]: fall back to one day
            responseExpire = 86400L;
        }
        // From here the value is in milliseconds, e.g. 3600 s becomes 3,600,000 ms, and it is
        // added to the current time to give an absolute expiry.
        responseExpire = responseExpire * 1000;
        Logger.v(TAG, H4c5f673a._se_v1("").intern(), responseExpire);
        setExpireTimestamp(String.valueOf(responseExpire + System.currentTimeMillis()));
    }

    private void setErrorCode(int code) {
        this.errorCode = code;
    }

    private void setExpireTimestamp(String aExpireTimestamp) {
        this.expireTimestamp = aExpireTimestamp;
    }

    // read the delay in seconds from the headers of a 503 response
    private void parseRetryAfter(Map<String, String> headers) {
        // Without headers the delay stays 0.
        if (headers == null || headers.size() <= 0) {
            Logger.w(TAG, H4c5f673a._se_v1("").intern());
            return;
        }
        long retryAfter = 0L;
        String retryAfterName = H4c5f673a._se_v1("").intern();
        if (headers.containsKey(retryAfterName)) {
            String retryAfterStr = headers.get(retryAfterName);
            if (!TextUtils.isEmpty(retryAfterStr)) {
                try {
                    // A missing, empty or unparseable value leaves 0; a negative number is kept as
                    // given.
                    retryAfter = Long.parseLong(retryAfterStr);
                }
                catch (NumberFormatException e) {
                    Logger.w(TAG, H4c5f673a._se_v1("").intern(), e);
                }
            }
        }
        // Seconds to milliseconds: a value of 30 becomes 30000.
        retryAfter = retryAfter * 1000;
        Logger.v(TAG, H4c5f673a._se_v1("").intern(), retryAfter);
        setExpireDelay(retryAfter);
    }

    // set the result code parsed from the body: 0 or 1 carry data, 2 marks a failure
    private void setResultStatus(int aStatus) {
        this.resultStatus = aStatus;
    }

    private void setExpireDelay(long aExpireDelay) {
        this.expireDelay = aExpireDelay;
    }

    private void setErrorDesc(String aErrDesc) {
        this.errorDesc = aErrDesc;
    }

    private void setEtag(String aEtag) {
        this.etag = aEtag;
    }

    private void setBody(String aBody) {
        this.body = aBody;
    }

    // parse the JSON response body
    private void parseBody() {
        String messageKey = H4c5f673a._se_v1("").intern();
        String tokenKey = H4c5f673a._se_v1("").intern();
        String codeKey = H4c5f673a._se_v1("").intern();
        String statusKey = H4c5f673a._se_v1("").intern();
        // A non-200 body is never read; the status is set to failure directly.
        if (!this.isOk()) {
            Logger.i(TAG, H4c5f673a._se_v1("").intern());
            setResultStatus(2);
            return;
        }
        try {
            String dataStr = StringUtils.byte2Str(this.bodyBytes);
            JSONObject jsonObject = new JSONObject(dataStr);
            // Stays -1 when neither status key is present. Since -1 is neither 0 nor 1, the
            // failure path below is then taken.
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
                    Logger.e(TAG, H4c5f673a._se_v1("").intern());
                }
            }
            this.setResultStatus(resultStatus);
            boolean hasData = false;
            String bodyKey = H4c5f673a._se_v1("").intern();
            if (resultStatus == 0) {
                // A plain text search over the whole body, so the key may match text that is not a
                // data object. getJSONObject then throws and the catch marks the response as
                // failed.
                hasData = dataStr.contains(bodyKey);
            }
            if (resultStatus == 1 || hasData) {
                // For status 1 the data object must exist; if it is missing, the JSONException
                // also leads to failure.
                JSONObject dataJson = jsonObject.getJSONObject(bodyKey);
                this.setBody(dataJson.toString());
                // The etag is read only for status 0 with data; status 1 keeps the empty etag.
                if (hasData) {
                    String tokenTmp = "";
                    if (jsonObject.has(tokenKey)) {
                        tokenTmp = jsonObject.getString(tokenKey);
                    }
                    this.setEtag(tokenTmp);
                }
                // Returning here is the only way a 200 response keeps a status other than 2, so a
                // successful response always has a body.
                return;
            }
            // Every other case, such as status 0 without data or -1, ends here as a failure.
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
            Logger.w(TAG, H4c5f673a._se_v1("").intern(), e);
            setResultStatus(2);
        }
    }

    // parse returned head parameters
    private void parseHeaders() {
        // Only 200 and 503 headers are used. A 404, for instance, leaves both the expiry and the
        // delay at their defaults.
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
        if (this.headers == null || this.headers.size() <= 0) {
            Logger.v(TAG, H4c5f673a._se_v1("").intern());
            return simpleHeaderMaps;
        }

        for (Map.Entry<String, List<String>> e : this.headers.entrySet()) {
            // Only the first value of each header is kept, and a header with an empty value list
            // would throw here. Later lookups match names exactly as this map holds them.
            simpleHeaderMaps.put(e.getKey(), e.getValue().get(0));
        }

        return simpleHeaderMaps;
    }

    private void parse() {
        // Headers first, then body; the two steps set separate fields, so their order does not
        // change the result.
        this.parseHeaders();
        this.parseBody();
    }

    /**
     * Returns the HTTP status code.
     */
    public int getHttpStatus() {
        return httpStatus;
    }

    /**
     * Specifies the number of retransmission times.
     * @param aRetryCount : retry count
     */
    public void setRetryTimes(int aRetryCount) {
        this.retryTimes = aRetryCount;
    }

    /**
     * Returns the maximum storage time.
     */
    public long getMaxAge() {
        return maxAge;
    }

    /**
     * Sets the maximum storage time.
     * @param aMaxAge : max age
     */
    public void setMaxAge(long aMaxAge) {
        this.maxAge = aMaxAge;
    }

    /**
     * Returns the redirection URL address of the server.
     */
    public String getRedirectUrl() {
        return url;
    }

    /**
     * Sets the redirection URL address of the server.
     * @param aRedirectUrl : redirection url address
     */
    public void setUrl(String aRedirectUrl) {
        this.url = aRedirectUrl;
    }

    /**
     * Returns the result status code.
     */
    public int getResultStatus() {
        return resultStatus;
    }

    /**
     * Returns a response error code.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the reason for the request failure.
     */
    public Exception getException() {
        return exception;
    }

    /**
     * Returns the response JSON string.
     */
    public String getBody() {
        return body;
    }

    /**
     * Returns the response deferred time.
     */
    public long getExpireDelay() {
        return expireDelay;
    }

    /**
     * Returns the cache expiry time in milliseconds.
     */
    public String getExpireTimestamp() {
        return expireTimestamp;
    }

    /**
     * Returns the cache duration.
     */
    public long getCacheTime() {
        return cacheTime;
    }

    /**
     * Set the cache duration.
     */
    public void setCacheTime(long aCacheTime) {
        this.cacheTime = aCacheTime;
    }

    /**
     * Returns the timestamp.
     */
    public long getTotalTime() {
        // Returns the time stamp passed to the constructor, not a measured duration.
        return timestamp;
    }

    /**
     * Checks whether the HTTP status is 503.
     */
    public boolean isServiceUnavailable() {
        return this.httpStatus == HttpURLConnection.HTTP_UNAVAILABLE;
    }

    /**
     * Checks whether the HTTP status is 200.
     */
    public boolean isOk() {
        return this.httpStatus == HttpURLConnection.HTTP_OK;
    }

    public String getErrorDesc() {
        return errorDesc;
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
        // For example, a 200 whose body has status 1 and a data object succeeds. A 200 whose body
        // has status 0 without data fails, because parseBody set the status to 2.
        return this.isOk() && this.resultStatus != 2;
    }

}
