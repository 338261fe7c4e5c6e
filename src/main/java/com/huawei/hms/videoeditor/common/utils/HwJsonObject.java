/*
 * Holds a string-keyed map and serializes it to JSON with Gson. put replaces nested HwJsonObject
 * values, or lists that begin with one, by their underlying maps, so the stored tree holds only
 * maps, lists and plain values.
 */
package com.huawei.hms.videoeditor.common.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * map数据格式转json或json转map的数据对象
 */
public class HwJsonObject {

    /**
     * The map constructor keeps the caller's map itself, so later puts write through to that map.
     */
    private Map<String,Object> data= new HashMap();

    public HwJsonObject() {
    }

    public HwJsonObject(Map<String,Object> data) {
        this.data=data;
    }

    public Object get(String key) {
        return data.get(key);
    }

    public Map<String,Object> getData() {
        return data;
    }

    /**
     * Returns null both for a missing key and for a stored null; any other value is turned into
     * text with toString.
     */
    public String getString(String key) {
        Object o = data.get(key);
        return o==null?null:o.toString();
    }

    public void put(String key, Object value) {
        // Nested objects are stored as their raw maps, so the whole tree holds only maps, lists
        // and plain values for Gson.
        if(value instanceof HwJsonObject) {
            HwJsonObject jsonObject = (HwJsonObject) value;
            data.put(key, jsonObject.getData());
        }else if(value instanceof List<?>){
            List valueList = (List)value;
            if(valueList == null || valueList.isEmpty()){
                data.put(key, value);
            }else{
                // Only the first element is inspected: a list that starts with an HwJsonObject is
                // converted item by item into a list of maps, while a list of plain values is
                // stored as it is.
                Object first = valueList.get(0);
                if(first instanceof HwJsonObject) {
                    List<Object> maps = new ArrayList<>();
                    List<HwJsonObject> objList=(List<HwJsonObject>)value;
                    for (HwJsonObject item : objList) {
                        maps.add(item.getData());
                    }
                    data.put(key,maps);
                }else{
                    data.put(key,value);
                }

            }
        }else{
            data.put(key,value);
        }
    }

    @Override
    public String toString() {
        // Builds a new Gson instance on every call.
        return new Gson().toJson(data);
    }

}
