/*
 * Integer message codes: plain BUS_1 to BUS_8, then grouped codes, with 2xxx for float window and
 * projection state, 3xxx for the screenshot list and 4xxx for recording.
 */
package com.welsalia.frame.common;

public class BusEntity {

    /**
     * The grouped codes start at 2001, well clear of these 1 to 8 values.
     */
    public final static int BUS_1 = 1;
    public final static int BUS_2 = 2;
    public final static int BUS_3 = 3;
    public final static int BUS_4 = 4;
    public final static int BUS_5 = 5;
    public final static int BUS_6 = 6;
    public final static int BUS_7 = 7;
    public final static int BUS_8 = 8;

    /**
     * 更新悬浮窗状态
     */
    public final static int Update_Float_Windown_State = 2001;

    /**
     * 通知录屏服务，更新投影 状态
     */
    public final static int Update_Projection_State = 2002;

    /**
     * 更新图片列表
     */
    public final static int Update_Screen_Shot_List = 3001;

    /**
     * 开始录屏
     */
    public final static int Start_Record_Cap = 4001;

    /**
     * 暂停录屏
     */
    public final static int Pause_Record_Cap = 4002;

    /**
     * 录屏完成
     */
    public final static int Record_Complete = 4003;

}
