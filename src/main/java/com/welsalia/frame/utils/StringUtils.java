/*
 * String helpers. Two of them decode backslash escape sequences inside text back into characters,
 * one takes the last slash-separated segment of a path, and one tests an object's text for
 * emptiness.
 */
package com.welsalia.frame.utils;

import java.io.UnsupportedEncodingException;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: [字符串转码]
 */
public class StringUtils {

    /**
     * Unicode转String
     */
    public static String unicodeToString(String str) {

        // The escape this regex matches is two literal backslash characters, then u and four hex
        // digits. Group 2 holds the digits.
        Pattern pattern = Pattern.compile("(\\\\\\\\u(\\p{XDigit}{4}))");

        Matcher matcher = pattern.matcher(str);
        char ch;
        while (matcher.find()) {
            //group 6728
            String group = matcher.group(2);
            //ch:'木' 26408
            ch = (char) Integer.parseInt(group, 16);
            //group1 \u6728
            String group1 = matcher.group(1);
            // The matcher keeps scanning the original text, and replace swaps every copy of this
            // escape, so a repeated escape is fully handled on its first match.
            str = str.replace(group1, ch + "");

        }
        return str;
    }

    /**
     * 十六进制转string
     */
    public static String hexToString(String str){

        Pattern pattern = Pattern.compile("(\\\\\\\\x[0-9A-Fa-f]{2})+");  //正则表达式，pattern为类实例

        Matcher matcher = pattern.matcher(str);  //匹配器，在字符串中按正则表达式查找
        TreeMap<String,String> map = new TreeMap<>();
        List<String> list = new LinkedList<>();
        while(matcher.find()){  //是否有下个匹配

            String group = matcher.group(0); //获得(匹配整个正则)
            // This strips each backslash-backslash-x prefix, leaving an even count of hex digits.
            // For example, a run of three escapes gives six digits and a three-byte array.
            String newGroup = group.replaceAll("\\\\\\\\x","");  //去掉转义前缀，只留十六进制数字
            byte[] bytes = new byte[newGroup.length()/2];  //两个字符一个字节
            for(int i=0;i<bytes.length;i++){  //逐个取出两位十六进制数
                String single = newGroup.substring(i*2,i*2+2);
                bytes[i]  = (byte) Integer.parseInt(single, 16);  //表示将new去掉/x字符串作为十六进制数，先转为int再转为byte
            }

            try {
                String rs = new String(bytes,"UTF-8");
                // The map is keyed by decoded text, so when two runs decode to the same text, only
                // the last run is kept.
                map.put(rs,group);//将转义后文本和匹配到的字符串存入map
                list.add(rs); //将转义值存入list
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if(list.size() > 0) {
            //按匹配到的字符串由长到短排序，先替换较长的转义串
            list.sort(Comparator.comparingInt((String key) -> map.get(key).length()).reversed());
            for (String key : list) {
                str = str.replace(map.get(key), key);///x37\x34123124  文本替换
            }
        }

        return str;  //结果返回
    }

    /**
     * 获取path中的文件名
     */
    public static String getFileName(String path){
        // split drops trailing empty parts, so "a/b/" gives "b", while "/" gives an empty array
        // and the method returns null.
        String[] split = path.split("/");
        if(split != null && split.length != 0) {
            return split[split.length-1];
        }
        return null;
    }

    /**
     * 是否非空：null 与空串为空
     */
    public static boolean isNotEmpty(Object value){
        // Any object whose toString is empty counts as empty, not only strings.
        return value != null && value.toString().length() > 0;
    }
}
