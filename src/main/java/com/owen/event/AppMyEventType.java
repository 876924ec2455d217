/*
 * Integer event codes that callers compare to decide which screen action a posted event requests.
 * Each constant is a plain compile-time int, so any code matching on these values sees only the
 * number and not the name.
 */
package com.owen.event;

public class AppMyEventType {
    /**
     * Has its own value, distinct from CALL_Refresh_Dubbing_List_OnChange, so a receiver matching
     * on the int can tell these two apart.
     */
    public static final int CALL_Select_boy_Login = 300122;//选择该用户登录
    public static final int CALL_Edit_Select_MyDubbing = 300101;//选中的配音
    public static final int CALL_Refresh_Dubbing_List_OnChange = 300102;//修改配音列表（重新加载）
    public static final int CALL_Preview_Dubbing = 300103;//编辑配音（配音发布成功后预览显示的数据）
    public static final int CALL_Refresh_GrowthArchives_Comment = 300104;//修改成长档案中的评论
    public static final int CALL_Refresh_Student = 300105;//修改选中学生
    public static final int CALL_Select_ExercisesBookEntity = 300106;//选择教材
    public static final int CALL_Select_ExercisesTopicEntity = 300107;//选中课程
    public static final int CALL_Finish_Dubbing_Details = 300108;//小程序配音结束结束页面
    public static final int CALL_Show_Album = 300109;//弹出系统相册
    public static final int CALL_My_SignPH = 300110;//签到排行页面
    public static final int CALL_My_CoiniPH = 300111;//学习币排行页面
    public static final int CALL_Collection_SleepReward = 300112;//是否继续算打赏
    public static final int CALL_ExercisesDetails_Back = 300113;//打赏返回并结束学习
    public static final int CALL_Refresh_Speech_List = 300114;//打赏写评论（重新加载）
    public static final int CALL_Refresh_Dubbing_Recorder_Start = 300115;//开始录音
    public static final int CALL_Refresh_Dubbing_Recorder_Stop = 300116;//结束录音
    public static final int CALL_Refresh_Dubbing_Play_Start = 300117;//播放动画
    public static final int CALL_Refresh_Dubbing_Play_Stop = 300118;//暂停动画
    public static final int CALL_Refresh_Dubbing_Play_Text_Start = 300119;//播放音频
    public static final int CALL_MIX_AUDIO = 300120;//混合音频
    public static final int CALL_LOAD_DATA_FINISH = 300121;//班牌页面加载完成
    /**
     * Has its own value, distinct from CALL_Show_Album, so a handler that checks 300109 reacts
     * only to CALL_Show_Album.
     */
    public static final int CALL_Collection_Dubbing = 300123;
    public static final int CALL_FINISH_RES = 300133;//确定回上一页
}
