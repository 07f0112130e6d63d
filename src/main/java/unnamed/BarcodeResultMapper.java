/*
 * Turns a ZXing Result into a map of its text and the name of its barcode format, stored under two
 * decoded keys.
 */
package unnamed;

import apkmanager.stringen.v1.H4c5f673a;

import com.google.zxing.Result;

import java.util.HashMap;
import java.util.Map;

public final class BarcodeResultMapper {

    public static Object map(Result result) {
        Map<String, Object> map = new HashMap<>();
        map.put(H4c5f673a._se_v1("").intern(), result.getText());
        map.put(H4c5f673a._se_v1("").intern(), result.getBarcodeFormat().name());
        return map;
    }
}
