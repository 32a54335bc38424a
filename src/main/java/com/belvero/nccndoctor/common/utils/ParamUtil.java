/*
 * Builds JSON request bodies for OkHttp. An instance pairs the names given to the constructor with
 * the values added through setValues, by position, and fastjson serializes the resulting map. The
 * static overloads serialize a ready-made map or list directly. Null or empty input gives a body
 * holding an empty string.
 */
package com.belvero.nccndoctor.common.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ParamUtil {
    public static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private List<String> names = new ArrayList<>();
    private List<Object> values = new ArrayList<>();
    private Map<String, Object> map = new HashMap<>();

    public ParamUtil(String... names) {
        Collections.addAll(this.names, names);
    }

    public ParamUtil setValues(Object... values) {
        Collections.addAll(this.values, values);
        return this;
    }

    /*
     * 对应参数对应
     */
    public Map<String, Object> getParamMap() {
        // Returns null when there are no names or the counts differ, for example two names with
        // one value. setValues appends, so calling it twice adds more values.
        if (names == null || names.isEmpty() || names.size()!= values.size()) {
            return null;
        }
        for (int i = 0; i < names.size(); i++) {
            map.put(names.get(i), values.get(i));
            // A null value is stored as an empty string, replacing the put above. The map is a
            // field, so repeated calls refill and return the same map.
            map.put(names.get(i), values.get(i) != null ? values.get(i) : "");
        }
        return map;
    }

    public RequestBody getParamBody() {
        Map<String, Object> map = getParamMap();
        String route = "";
        if (map != null && !map.isEmpty()) {
            route = JSONObject.toJSONString(map);
        }
        return  RequestBody.create(JSON, route);
    }

    public static RequestBody getParamBody( 
Map<String, Object> map ) {
        String route = "";
        if ( map != null && !map.isEmpty() ) {
            route = JSONObject.toJSONString(map);
 
        }
        return RequestBody.create(JSON, route);
    }

    public static RequestBody getParamBody(
List<String> list) {
        String route = "";
        if ( list != null && !list.isEmpty() ) {
            route = JSONObject.toJSONString(list);

 
        }
        return RequestBody.create(JSON, route);
    }

}
