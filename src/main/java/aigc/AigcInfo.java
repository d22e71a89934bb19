/*
 * Builds the JSON text of an AIGC metadata field through one shared instance. Each call to
 * getValue returns a fresh record with a new random ProduceID and the app's package name as
 * producer.
 */
package aigc;

import com.blankj.utilcode.util.Utils;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * AI生成内容的隐式标识（文件元数据 AIGC 字段）：生成标签、生成服务提供者、内容编号等
 */
public final class AigcInfo {
    private static final AigcInfo INSTANCE = new AigcInfo();

    private AigcInfo() {
    }

    public static AigcInfo getInstance() {
        return INSTANCE;
    }

    /** 每次生成一个新的内容编号 */
    public String getValue() {
        // LinkedHashMap keeps the keys in the order they are put, before the map is handed to
        // JSONObject.
        Map<String, String> value = new LinkedHashMap<>();
        value.put("Label", "1");
        value.put("ContentProducer", Utils.getApp().getPackageName());
        value.put("ProduceID", UUID.randomUUID().toString());
        value.put("ReservedCode1", "");
        value.put("ContentPropagator", "");
        value.put("PropagateID", "");
        value.put("ReservedCode2", "");
        return new JSONObject(value).toString();
    }
}
