package unnamed;

import com.google.zxing.Result;

import java.util.HashMap;
import java.util.Map;

public final class BarcodeResultMapper {

    public static Object map(Result result) {
        Map<String, Object> map = new HashMap<>();
        map.put("text", result.getText());
        map.put("format", result.getBarcodeFormat().name());
        return map;
    }
}
