/*
 * String keys for values kept in SharedPreferences, from login identity and token to the privacy
 * and notice switches. A value is found only under the exact key it was saved with.
 */
package com.welsalia.frame.common;

/**
 * Description: MySharedPreferencesMgr
 */
public class SpConstant {

    public static final String IDENTITY = "identityStatus";//是否是子账号
    public static final String USERNUM = "usernum";//手机号
    public static final String PASSWORD = "password";//密码
    public static final String NICKNAME = "nickName";//昵称
    public static final String UIDTOKEN = "uidtoken";//token
    public static final String UUID = "uuid";//机器标识
    public static final String ICON = "icon";//用户头像
    public static final String ISLODING = "isloding";//登录状态

    //SharedPreferences中的key
    public static final String USERNAME = "sp_username";
    public static final String USER_PHONE = "user_mobile";
    /**
     * RetrofitService reads this key for the Authorization header when it builds its client.
     */
    public static final String TOKEN = "sp_token";
    public static final String USERCONTENT = "sp_usercontent";
    public static final String PRIVACY_SWITCH = "sp_privacy";
    public static final String NOTICE_SWITCH = "sp_notice";   // 通知开关

}
