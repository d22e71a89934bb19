package cn.peldevo.verify;

import java.util.HashMap;

/**
 * 提供Json与对象转换相关的工具方法
 */
@Deprecated
public class JsonUtils {

    /**
     * These instance methods only forward to the static JsonParser methods and give the same
     * results.
     */
    public <T> T fromJson(String json, Class<T> cls) {
        return JsonParser.fromJson(json, cls);
    }

    public String toJson(Object obj) {
        return JsonParser.toJson(obj);
    }

    /**
     * @param map 输入参数hashmap
     * @param <T> 任意类型
     * @return String
     * */
    public <T> String mapToJson(HashMap<String, T> map){
        return JsonParser.mapToJson(map);
    }


    /**
     * @param json json字符串
     * @param <T> 任意类型
     * @return HashMap
     * (String, T)
     * */
    public <T> HashMap<String, T> jsonToMap(String json){
        return JsonParser.jsonToMap(json);
    }

}
