/*
 * Tests the GRS client layer: RequestManager's blocking and asynchronous queries, GeoIpQuery, the
 * country-lookup path of CountryCodeResolver, and how GrsHttpResponse derives expiry and back-off
 * from its header. The response helper builds a response with a chosen status, a "{}" body and a
 * single header under the key "". The builder helper makes a report builder for service "update"
 * in country DE. Time-dependent checks move Robolectric's system clock rather than sleeping, so a
 * 61-second back-off test runs instantly.
 */
package com.huawei.hms.framework.network.grs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsCallback;
import com.huawei.hms.framework.network.grs.c.GeoIpQuery;
import com.huawei.hms.framework.network.grs.cache.CacheService;
import com.huawei.hms.framework.network.grs.cache.CacheStore;
import com.huawei.hms.framework.network.grs.cache.ConfigCache;
import com.huawei.hms.framework.network.grs.parse.CountryCodeResolver;
import com.huawei.hms.framework.network.grs.report.GrsReportBuilder;
import com.huawei.hms.framework.network.grs.util.EntryCache;
import com.huawei.hms.framework.network.grs.util.ExpiryChecker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class RouteServerQueryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The header value is read as max-age for a 200 and as a retry delay in seconds for a 503, as
     * the tests below show.
     */
    private static GrsHttpResponse response(int status, String header) {
        Map<String, List<String>> headers = Collections.singletonMap("", Collections.singletonList(header));
        return new GrsHttpResponse(status, headers, "{}".getBytes(), 0);
    }

    /**
     * Each call makes a new GrsBaseInfo, so tests that call it twice do not share a base info.
     */
    private GrsReportBuilder builder() {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry("DE");
        GrsReportBuilder builder = new GrsReportBuilder(info, context);
        builder.addService("update");
        return builder;
    }

    @Test
    public void routeServerQueryStopsAtTheErasedServerConfigName() throws Exception {
        // The route servers' addresses come from an asset whose name is erased: no server is asked.
        assertNull(ConfigCache.loadConfig(context));
        CacheService cacheService = new CacheService(context);
        RequestManager manager = cacheService.getRequestManager();
        // With no route server config, the blocking query returns null instead of a response.
        assertNull(manager.queryBlocking(builder(), "update", cacheService.getServiceStore()));
        // The asynchronous path reports only through the callback; the future turns that into a
        // value the test can wait on, and it fails with a timeout if neither method runs within 10
        // seconds.
        CompletableFuture<String> outcome = new CompletableFuture<>();
        manager.queryAsync(builder(), new GrsCallback() {
            @Override
            public void onError() {
                outcome.complete("error");
            }

            @Override
            public void onComplete(GrsHttpResponse response) {
                outcome.complete("complete");
            }
        }, "update", cacheService.getServiceStore());
        assertEquals("error", outcome.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void geoIpQueryKeepsItsServiceForTheRequestBodyAndAnswersEmpty() {
        CacheService cacheService = new CacheService(context);
        // query(true) answers with an empty string and, as a side effect, stores the service list
        // in the service store.
        assertEquals("", new GeoIpQuery(context, cacheService, new GrsBaseInfo()).query(true));
        // the service list under the (erased) body key, as the body request task reads it
        assertEquals("{\"\":[\"\"]}", cacheService.getServiceStore().getValue("", null));
    }

    @Test
    public void countryLookupAsksWithTheCallersBaseInfo() {
        final List<GrsBaseInfo> asked = new ArrayList<>();
        // This RequestManager records the base info of every blocking query and answers null, so
        // no network is used; CacheService is subclassed so that it hands this manager out.
        final RequestManager manager = new RequestManager() {
            @Override
            public GrsHttpResponse queryBlocking(GrsReportBuilder builder, String serviceName, CacheStore queryCache) {
                asked.add(builder.getBaseInfo());
                return null;
            }
        };
        CacheService cacheService = new CacheService(context) {
            @Override
            public RequestManager getRequestManager() {
                return manager;
            }
        };
        GrsBaseInfo info = new GrsBaseInfo();
        // The route-by names are erased: a blank one, with no country in the base info, asks the country lookup.
        CountryCodeResolver.resolveCountry(context, cacheService, " ", info, true);
        // Exactly one query is expected, with a base info equal to the one the caller passed in.
        assertEquals(Collections.singletonList(info), asked);
    }

    @Test
    public void cachedResultsExpireAndUnavailableServersAreBackedOff() {
        GrsReportBuilder builder = builder();
        // A 503 with header "60" is handed to onResult, and an EntryCache entry is then expected
        // under the builder's GRS parameter key, valid for 60 seconds.
        new GrsRequest(builder, new CacheService(context)).onResult(response(503, "60"));
        EntryCache.CacheEntry backOff = EntryCache.getEntry(builder.getBaseInfo().getGrsParasKey(false, true, context));
        assertTrue(backOff.isValid());
        // Moving the clock 61 seconds ahead passes that 60-second window, so the same entry object
        // now reports itself invalid.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        assertFalse(backOff.isValid());
        // a result kept for its max-age is stale once that time is past
        long expiry = Long.parseLong(response(200, "max-age=120").getExpireTimestamp());
        assertFalse(ExpiryChecker.isExpired(expiry));
        assertTrue(ExpiryChecker.isExpired(expiry - 121000));
    }

    @Test
    public void responseExpiryKeepsMaxAgeWithinThirtyDaysElseOneDay() {
        // With no max-age, the expiry is now + 86400000 ms (one day), and max-age=600 gives now +
        // 600000 ms. max-age=2592001 is one second over 30 days (2592000 s), so it falls back to
        // one day. The 1000 ms tolerance covers the clock moving between the three calls.
        long oneDay = Long.parseLong(response(200, "no max-age").getExpireTimestamp());
        long tenMinutes = Long.parseLong(response(200, "max-age=600").getExpireTimestamp());
        long tooLong = Long.parseLong(response(200, "max-age=2592001").getExpireTimestamp());
        assertEquals(86400000L - 600000L, oneDay - tenMinutes, 1000);
        assertEquals(oneDay, tooLong, 1000);
    }

    @Test
    public void unavailableServerGivesItsRetryDelayAndNoSuccess() {
        // A 503 with header "7" is read as a 7-second retry delay, which is 7000 ms, and it is not
        // a success.
        GrsHttpResponse unavailable = response(503, "7");
        assertTrue(unavailable.isServiceUnavailable());
        assertEquals(7000L, unavailable.getExpireDelay());
        assertFalse(unavailable.isSuccess());
        // a 200 whose body carries no route status is no success either
        assertFalse(response(200, "max-age=600").isSuccess());
    }
}
