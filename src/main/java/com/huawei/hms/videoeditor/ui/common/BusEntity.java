/*
 * Integer message codes for the event bus. Each code is a group number times 1000 plus an index
 * within that group: BUS_4*1000+BUS_1 gives 4001 for starting a screen recording, and 2001 and
 * 2002 are the two window-state updates. Codes in different groups therefore never share a value.
 */
package com.huawei.hms.videoeditor.ui.common;

/**
 * 总线消息参数
 */
public class BusEntity {

    /**
     * The BUS_n values act as group prefixes. In group 4 they also act as the index. An index must
     * stay below 1000, or a code would run into the next group's range: 4*1000+1000 equals 5000.
     */
    public static final int BUS_1 = 1;
    public static final int BUS_2 = 2;
    public static final int BUS_3 = 3;
    public static final int BUS_4 = 4;
    public static final int BUS_5 = 5;
    public static final int BUS_6 = 6;
    public static final int BUS_7 = 7;
    public static final int BUS_8 = 8;

    /**
     * 屏幕共享开始录制
     */
    public static final int Start_Record_Cap = BUS_4*1000+BUS_1;
    /**
     * 屏幕共享暂停录制
     */
    public static final int Pause_Record_Cap = BUS_4*1000+BUS_2;
    /**
     * 屏幕共享录制完成
     */
    public static final int Record_Complete = BUS_4*1000+BUS_3;
    /**
     * 录屏保存完成
     */
    public static final int Record_Save_Complete = BUS_4*1000+BUS_4;
    /**
     * 进入录屏管理
     */
    public static final int Record_Manage_Video = BUS_4*1000+BUS_5;

    /**
     * 导出视频成功
     */
    public static final int EXPORT_VIDEO_SUCCESS = BUS_4*1000+BUS_6;

    /**
     * 更新屏幕悬浮窗状态
     */
    public static final int Update_Float_Windown_State = BUS_2*1000+1;
    /**
     * 更新投影窗状态
     */
    public static final int Update_Projection_State = BUS_2*1000+2;

    /**
     * 更新截屏图片列表
     */
    public static final int Update_Screen_Shot_List = BUS_3*1000+1;

    /**
     * 用户退出登录
     */
    public static final int User_Logout = BUS_5*1000+1;

    /**
     * 底部导航栏切换页面
     */
    public static final int TAB_SWITCH = BUS_6*1000+1;


}
