/*
 * Declares an empty subclass of the imported PushService that adds no behavior.
 */
package app.main;

import com.igexin.sdk.PushService;

public class AppPushService extends PushService {
}
