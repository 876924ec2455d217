/*
 * Describes every HTTP call the app makes to its backend as one Retrofit service interface, so
 * callers get requests without writing any networking code. Each method ties a relative path to a
 * set of form fields (@Field, under @FormUrlEncoded) or URL query values (@Query). Each returns an
 * RxJava Observable that carries the reply wrapped in CommonEntity, and it sends nothing until it
 * is subscribed. Several methods share one endpoint and differ only in which fields they send or
 * how the reply is typed. Examples are api/personal/saveStudyResources and
 * api/personal/censusByMember, where the type field picks the kind of report.
 */
package com.owen;

import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.model.PageEntityJava;
import com.elvatra.mvpframework.model.PageEntityPhp;
import com.elvatra.mvpframework.model.PageEntityThree;
import com.elvatra.mvpframework.model.PageEntityTwo;
import com.owen.model.AboutEntity;
import com.owen.model.AgreeBean;
import com.owen.model.ArListModel;
import com.owen.model.CensusEntity;
import com.owen.model.CurriculumDetailModel;
import com.owen.model.DubbEntity;
import com.owen.model.DubbingDetailsEntity;
import com.owen.model.DubbingEntity;
import com.owen.model.EBookEntity;
import com.owen.model.Evaluation;
import com.owen.model.ExerciseVideoEntity;
import com.owen.model.ExercisesBookDetailsEntity;
import com.owen.model.ExercisesBookEntity;
import com.owen.model.ExercisesTopicEntity;
import com.owen.model.FruitDetail;
import com.owen.model.HomePlanModel;
import com.owen.model.InScoolEntity;
import com.owen.model.InteractiveVideoEntity;
import com.owen.model.LauncherAdModel;
import com.owen.model.LearnReportModel;
import com.owen.model.LoadListEntity;
import com.owen.model.LoginModel;
import com.owen.model.MaterialEntity;
import com.owen.model.MaterialListEntity;
import com.owen.model.MessageDetailModel;
import com.owen.model.MyDubbingEntity;
import com.owen.model.MyErrorSetEntity;
import com.owen.model.RankingEntity;
import com.owen.model.RateModel;
import com.owen.model.SaveDubbingModel;
import com.owen.model.SignListEntity;
import com.owen.model.SleepRewardEntity;
import com.owen.model.SpaceCoinRecordEntity;
import com.owen.model.StarListEntity;
import com.owen.model.StudentInfoEntity;
import com.owen.model.StudentModel;
import com.owen.model.TuVideoEntity;
import com.owen.model.UserInfoEntity;
import com.owen.ui.growthArchives.GrowthArchivesRecyclerEntity;
import com.owen.ui.my.myCollection.entity.CollEBookEntity;
import com.owen.ui.parentalNotice.ParentalNoticeEntity;
import com.owen.ui.parentalRemittance.ParentalRemittanceEntity;
import com.owen.ui.purchaseCourse.PurchaseCourseEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Api {

    //接口请求示例
    @GET("{url}")
    Observable<String> request(@Path("url") String url);

    //登陆
    @FormUrlEncoded
    @POST("api/emp/user/login/login")
    Observable<CommonEntity<UserInfoEntity>> login(@Field("tel") String userName, @Field("password") String password, @Field("code") String code);

    //发送验证码
    @FormUrlEncoded
    @POST("api/student/user/login/getcode")
    Observable<CommonEntity> getCode(@Field("tel") String tel);

    //芽芽果学习dubbing.html
    @FormUrlEncoded
    @POST("api/student/teaching/learningResource/Resourcelist?type=dubbing")
    Observable<CommonEntity<List<DubbingEntity>>> learningResourceResourcelistDubbing(@Field("materialId") String materialId, @Field("learnWay") String learnWay);

    //芽芽果学习ebook.html
    @FormUrlEncoded
    @POST("api/student/teaching/learningResource/Resourcelist?type=ebook")
    Observable<CommonEntity<List<EBookEntity>>> learningResourceResourcelistEbook(@Field("materialId") String materialId, @Field("learnWay") String learnWay);

    //芽芽果学习video.html
    @FormUrlEncoded
    @POST("api/student/teaching/learningResource/Resourcelist")
    Observable<CommonEntity> learningResourceResourcelist(@Field("materialId") String materialId, @Field("type") String type, @Field("learnWay") String learnWay);

    //自主录音完成度统计
    @FormUrlEncoded
    @POST("api/personal/censusByMember")
    Observable<CommonEntity<DubbEntity>> peiyinByMember(@Field("type") String type, @Field("yearMonth") String yearMonth);

    //家长汇款清单
    @FormUrlEncoded
    @POST("api/student/jzh/getList")
    Observable<CommonEntity<PageEntity<ParentalRemittanceEntity>>> getList(@Field("pageSize") String pageSize, @Field("pageNum") String pageNum);

    //家长汇款保存
    @FormUrlEncoded
    @POST("api/student/jzh/save")
    Observable<CommonEntity> save(@Field("id") String id, @Field("content") String content);


    //启动页广告
    @POST("api/advert/query")
    Observable<CommonEntity<List<LauncherAdModel>>> getLauncherAd();

    //关于我们
    @FormUrlEncoded
    @POST("api/word/findByType")
    Observable<CommonEntity<AboutEntity>> findByType(@Field("type") String type);


    //发送验证码（通用）
    @FormUrlEncoded
    @POST("api/entry/sendCode")
    Observable<CommonEntity<String>> sendCode(@Field("account") String account, @Field("type") String type);

    //重置密码（忘记密码）
    @FormUrlEncoded
    @POST("api/entry/resetPwd")
    Observable<CommonEntity> resetPwd(@Field("account") String account, @Field("code") String code, @Field("password") String password);

    //点评
    @FormUrlEncoded
    @POST("api/personal/rate")
    Observable<CommonEntity<RateModel>> rate(@Field("userId") String userId);

    //消息详情
    @FormUrlEncoded
    @POST("api/message/messageDetail")
    Observable<CommonEntity<MessageDetailModel>> msgDetail(@Field("msgId") String msgId);

    //消息列表
    @FormUrlEncoded
    @POST("api/message/messageList")
    Observable<CommonEntity<PageEntity<ParentalNoticeEntity>>> msgList(@Field("pageNo") String pageNo, @Field("pageSize") String pageSize, @Field("title") String title);

    //消息删除
    @FormUrlEncoded
    @POST("api/message/delete")
    Observable<CommonEntity> msgDelete(@Field("msgId") String msgId);


    //==================== 接口 ==============================

    //教材版本
    @FormUrlEncoded
    @POST("api/student/teaching/Material/list")
    Observable<CommonEntity<PageEntityPhp<MaterialEntity>>> materialList(@Field("starName") String starName, @Field("learnWay") String learnWay, @Field("type") String type);

    //课程资源保存
    @FormUrlEncoded
    @POST("api/student/teaching/learningResource/logs")
    Observable<CommonEntity> learningResourceLogs(@Field("id") String id, @Field("type") String type, @Field("key") String key, @Field("var") String val);

    //教材订单详情
    @FormUrlEncoded
    @POST("api/student/teaching/learningResource/Details")
    Observable<CommonEntity<DubbingDetailsEntity>> learningResourceDetails(@Field("id") String id);

    //配音保存
    @FormUrlEncoded
    @POST("api/student/dubbing/save")
    Observable<CommonEntity> saveDubbing(@Field("id") String sourceID, @Field("url") String audiourl);

    //配音日程
    @FormUrlEncoded
    @POST("api/student/schoolplan/List")
    Observable<CommonEntity<List<SaveDubbingModel>>> saveDubbing(@Field("month") String month);

    //自主配音-我的列表
    @POST("api/student/dubbing/list")
    Observable<CommonEntity<List<MyDubbingEntity>>> dubbingList();

    //自主配音-提交
    @FormUrlEncoded
    @POST("api/student/dubbing/details")
    Observable<CommonEntity> details(@Field("id") String id);

    //精彩活动
    @FormUrlEncoded
    @POST("api/student/jzh/getphotos")
    Observable<CommonEntity<PageEntityPhp<GrowthArchivesRecyclerEntity>>> getphotos(@Field("pageNum") String pageNum, @Field("pageSize") String pageSize);

    //查看详情、是否有更多
    @POST("api/student/jzh/getDetail")
    Observable<CommonEntity> getDetail();

    //评价
    @FormUrlEncoded
    @POST("api/student/jzh/commentPhoto")
    Observable<CommonEntity> commentPhoto(@Field("photoGroupId") String photoGroupId, @Field("userId") String userId, @Field("userNmae") String userNmae, @Field("replyName") String replyName, @Field("content") String content);

    //修改绑定手机
    @FormUrlEncoded
    @POST("api/student/user/edit/phone")
    Observable<CommonEntity> changePhone(@Field("studentId") String studentId, @Field("newPhone") String newPhone);

    //更新头像
    @FormUrlEncoded
    @POST("api/student/user/edit/headimg")
    Observable<CommonEntity> headimg(@Field("studentId") String studentId, @Field("img") String img);

    //修改个人信息
    @FormUrlEncoded
    @POST("api/student/user/edit/info")
    Observable<CommonEntity> editUserInfo(@Field("studentId") String studentId, @Field("tel") String tel, @Field("name_zh") String name_zh, @Field("name_en") String name_en, @Field("birthday") String birthday, @Field("sex") String sex);

    //学习报告
    @FormUrlEncoded
    @POST("api/personal/censusByMember")
    Observable<CommonEntity<CensusEntity>> censusByMember(@Field("type") String type, @Field("yearMonth") String yearMonth);

    //视频报告
    @FormUrlEncoded
    @POST("api/personal/censusByMember")
    Observable<CommonEntity<TuVideoEntity>> videByMember(@Field("type") String type, @Field("yearMonth") String yearMonth);

    //口语测评
    @FormUrlEncoded
    @POST("api/personal/censusByMember")
    Observable<CommonEntity<Evaluation>> speakByMember(@Field("type") String type, @Field("yearMonth") String yearMonth);

    //我的收藏
    @FormUrlEncoded
    @POST("api/student/stu/collectionList")
    Observable<CommonEntity<PageEntityTwo<MaterialListEntity>>> collectionList(@Field("materialType") String materialType, @Field("pageSize") int pageSize, @Field("pageNum") int pageNum);

    //我的收藏列表中资源点击埋点(不考虑任何影响)
    @FormUrlEncoded
    @POST("api/student/stu/collectionSave")
    Observable<CommonEntity> collectionSave(@Field("id") String id, @Field("type") String type, @Field("val") String val);

    //我的收藏：点进去课程列表数据
    @FormUrlEncoded
    @POST("api/student/stu/collectionWareList")
    Observable<CommonEntity<PageEntityTwo<CollEBookEntity>>> collectionWareList(@Field("materialType") String materialType, @Field("materialId") String materialId, @Field("orderkey") String orderkey, @Field("pageSize") int pageSize, @Field("pageNum") int pageNum);


    //学习报告-练习
    @FormUrlEncoded
    @POST("api/personal/censusByMember")
    Observable<CommonEntity<ExerciseVideoEntity>> exerciseByMember(@Field("type") String type, @Field("yearMonth") String yearMonth);

    //练习列表(老版本)
    @FormUrlEncoded
    @POST("api/student/teaching/exam/list")
    Observable<CommonEntity> exercisesList(@Field("id") String materialId, @Field("pageNum") String current, @Field("pageSize") String total);

    //练习列表明细(老版本)
    @FormUrlEncoded
    @POST("api/student/teaching/exam/detail")
    Observable<CommonEntity> exercisesListDetail(@Field("id") String id);

    //绑定百川获取微信Id
    @FormUrlEncoded
    @POST("api/student/BangdingWeixin")
    Observable<CommonEntity> bindWeixin(@Field("wxid") String wxid);

    //（芽芽步）解绑微信
    @FormUrlEncoded
    @POST("api/student/jzh/appSetting")
    Observable<CommonEntity> appSetting(@Field("key") String key, @Field("val") String val);

    //消息——全部已读
    @POST("api/message/readAll")
    Observable<CommonEntity> readMsgAll();

    //学程安排
    @POST("api/personal/learningHomePlan")
    Observable<CommonEntity<List<HomePlanModel>>> learningHomePlan();

    //精彩活动（详情）
    @POST("index.php/app/yyinteraction/fk_videolist.html")
    Observable<CommonEntity<List<FruitDetail>>> chaorLvel(@Query("key_id") String key_id, @Query("age") String age);

    //绘本测评详画情信息展示
    @FormUrlEncoded
    @POST("api/emp/arrang/getLearnResourceDetails")
    Observable<CommonEntity<List<FruitDetail>>> getLearnResourceDetails(@Field("ID") String ID);

    //绘本测评
    @FormUrlEncoded
    @POST("api/emp/arrang/getLearnResource")
    Observable<CommonEntity<List<InteractiveVideoEntity>>> getLearnResource(@Field("type") String type);

    //练习（详细信息）
    @FormUrlEncoded
    @POST("api/student/teaching/exam/detail")
    Observable<CommonEntity<List<ExercisesTopicEntity>>> examDetail(@Field("id") String id);

    //练习
    @FormUrlEncoded
    @POST("api/student/teaching/exam/list")
    Observable<CommonEntity<PageEntity<ExercisesBookEntity>>> examList(@Field("id") String id, @Field("pageNum") String current, @Field("pageSize") String total);


    //2.0版本点击成绩列表中的具体卷子请求数据
    @FormUrlEncoded
    @POST("api/exam/getRecordDetail")
    Observable<CommonEntity<ExercisesBookDetailsEntity>> getRecordDetail(@Field("recordId")String recordId);

    //2.0版本点击具体成绩列表的练习题完成做题请求数据
    @FormUrlEncoded
    @POST("api/exam/getExercise")
    Observable<CommonEntity<ExercisesBookDetailsEntity>> examDetail2(@Field("examId") String examId,@Field("userId")String userId);

    //2.0版本做完具体成绩列表的练习题完成点击提交
    @FormUrlEncoded
    @POST("api/exam/doExercise")
    Observable<CommonEntity<HashMap<String,Object>>> doExercise(@Field("answer")String answer,
                                                                @Field("collect")String collect,
                                                                @Field("recordId")String recordId,
                                                                @Field("topicId") String topicId);

    //学习列表数据
    @FormUrlEncoded
    @POST("api/res/studyList")
    Observable<CommonEntity> studyList(@Field("materialId")String materialId,
                                       @Field("mode")String mode,
                                       @Field("name")String name,
                                       @Field("starId")String starId,
                                       @Field("pageNo")String pageNo,
                                       @Field("pageSize")String pageSize);

    //2.0版本的学习列表数据
    @FormUrlEncoded
    @POST("api/res/studyList")
    Observable<CommonEntity<PageEntityJava<HashMap<String,Object>>>> studyList(@Field("materialId")String materialId,
                                                                               @Field("mode")String mode,
                                                                               @Field("name")String name,
                                                                               @Field("starId")String starId,
                                                                               @Field("type")String type,
                                                                               @Field("pageNo")String pageNo,
                                                                               @Field("pageSize")String pageSize,
                                                                               @Field("date")String date);

    //2.0版本的学习列表数据Detail
    @FormUrlEncoded
    @POST("api/res/studyDetail")
    Observable<CommonEntity> studyDetail(@Field("srcId")String srcId,
                                                                               @Field("date")String date);

    //学话报告
    @FormUrlEncoded
    @POST("api/personal/evaluate")
    Observable<CommonEntity<List<InScoolEntity>>> evaluate(@Field("userId") String userId,@Field("mode") String mode,@Field("date") String date);
    //学习签到
    @POST("api/personal/saveAttendance")
    Observable<CommonEntity<String>> saveAttendance();

    /**
     * This is the smallest form of the saveStudyResources overloads and sends only resId and type
     * to the shared study-record endpoint. The other overloads take four or six arguments. Every
     * parameter is a String, so Java picks the overload by argument count alone. A two-argument
     * call always lands here, and a four-argument call goes to the version that adds id and
     * uisEnd. Fields such as uisEnd, current or progress are not part of this request, so the
     * server gets no end marker or progress from this call.
     */
    @FormUrlEncoded
    @POST("api/personal/saveStudyResources")
    Observable<CommonEntity<String>> saveStudyResources(@Field("resId") String resId,@Field("type") String type);

    /**
     * This posts seven fields (isHome, dateByWeek, resId, type, current, total, progress) to the
     * same endpoint as saveStudyResources. The other saveStudyResources1 takes eleven arguments
     * and adds endSet, startSet, id and uisEnd in the middle of the list. Since both take only
     * Strings, the argument count decides which one runs. Order matters: Retrofit sends each
     * argument under the name in its own annotation. Passing (home, week, res, type, "3", "10",
     * "30") sends current=3, total=10 and progress=30, and swapping two arguments swaps the values
     * the server sees.
     */
    @FormUrlEncoded
    @POST("api/personal/saveStudyResources")
    Observable<CommonEntity<String>> saveStudyResources1(@Field("isHome") String isHome,@Field("dateByWeek") String dateByWeek,@Field("resId") String resId,@Field("type") String type,@Field("current") String current,@Field("total") String total,@Field("progress") String progress);


    //欢迎页，学程日程一次列表
    @FormUrlEncoded
    @POST("api/personal/learningSchoolPlan")
    Observable<CommonEntity<List<SaveDubbingModel>>> saveDubbingJava(@Field("yearMonth") String yearMonth);

    //欢迎页，学程日程一次列表里面的多个详细列表内容
    @FormUrlEncoded
    @POST("api/personal/learningSchoolDetail")
    Observable<CommonEntity<List<CurriculumDetailModel>>> detailListJava(@Field("date") String yearMonth);

    //学习资源评分
    @FormUrlEncoded
    @POST("api/student/teaching/learningResource/rate")
    Observable<CommonEntity> learningResourceRate(@Field("id") String id,@Field("rate") String rate);


    //hd视频结束
    @FormUrlEncoded
    @POST("api/personal/saveStudyResources")
    Observable<CommonEntity<String>> endStudyResources(@Field("resId")String resId,
                                                       @Field("id")String id,
                                                       @Field("type")String type,
                                                       @Field("uisEnd")String uisEnd,
                                                       @Field("score")String score,
                                                       @Field("reserve")String reserve);//私人保留字段

    //配音结束
    @FormUrlEncoded
    @POST("api/personal/saveStudyResources")
    Observable<CommonEntity<String>> dubendStudyResources(@Field("resId")String resId,
                                                          @Field("id")String id,
                                                          @Field("type")String type,
                                                          @Field("uisEnd")String uisEnd,
                                                          @Field("score")String score,
                                                          @Field("duration")String duration);

    //配音结束（含章节进度）
    @FormUrlEncoded
    @POST("api/personal/saveStudyResources")
    Observable<CommonEntity<String>> dubendStudyResources1(@Field("isHome") String isHome,
                                                           @Field("dateByWeek") String dateByWeek,
                                                           @Field("resId") String resId,
                                                           @Field("id")String id,
                                                           @Field("type")String type,
                                                           @Field("uisEnd")String uisEnd,
                                                           @Field("score")String score,
                                                           @Field("duration")String duration,
                                                           @Field("current") String current,
                                                           @Field("total") String total,
                                                           @Field("progress") String progress);


    //洁切
    @FormUrlEncoded
    @POST("api/personal/saveStudyResources")
    Observable<CommonEntity<String>> saveStudyResources(@Field("resId") String resId,@Field("id") String id,@Field("type") String type,@Field("uisEnd") String uisEnd);

    //后台人员自己进行录入
    @FormUrlEncoded
    @POST("api/personal/saveStudyResources")
    Observable<CommonEntity<String>> saveStudyResources(@Field("resId") String resId, @Field("endSet")String endSet,
                                                        @Field("startSet")String startSet, @Field("id") String id,@Field("type") String type,@Field("uisEnd") String uisEnd);

    //第二版加入当前章节用来存入学习资源表方便统计
    @FormUrlEncoded
    @POST("api/personal/saveStudyResources")
    Observable<CommonEntity<String>> saveStudyResources1(@Field("isHome") String isHome, @Field("dateByWeek") String dateByWeek,@Field("resId") String resId, @Field("endSet")String endSet,
                                                         @Field("startSet")String startSet, @Field("id") String id,@Field("type") String type,@Field("uisEnd") String uisEnd,@Field("current") String current,@Field("total") String total,@Field("progress") String progress);

    /**
     * This sends exactly the same seven field names in the same order as the seven-argument
     * saveStudyResources1, to the same path, and reads the reply as the same CommonEntity<String>.
     * A call here and a call there with equal arguments make the same request. Anything the server
     * does differently for this case has to come from the values given, such as type, and not from
     * the method chosen.
     */
    @FormUrlEncoded
    @POST("api/personal/saveStudyResources")
    Observable<CommonEntity<String>> saveStudyResourcesdzs(@Field("isHome") String isHome, @Field("dateByWeek") String dateByWeek,@Field("resId") String resId, @Field("type") String type,@Field("current") String current,@Field("total") String total,@Field("progress") String progress);

    //互动大冒险
    @FormUrlEncoded
    @POST("api/personal/saveStudyResources")
    Observable<CommonEntity<String>> saveStudyResourceshd(@Field("isHome") String isHome, @Field("dateByWeek") String dateByWeek,@Field("resId") String resId, @Field("id") String id,@Field("type") String type,@Field("uisEnd") String uisEnd,@Field("current") String current,@Field("total") String total,@Field("progress") String progress);

    //互动大冒险结束
    @FormUrlEncoded
    @POST("api/personal/saveStudyResources")
    Observable<CommonEntity<String>> endStudyResourcesky(@Field("isHome") String isHome,
                                                         @Field("dateByWeek") String dateByWeek,
                                                         @Field("resId") String resId,
                                                         @Field("id")String id,
                                                         @Field("type")String type,
                                                         @Field("uisEnd")String uisEnd,
                                                         @Field("score")String score,
                                                         @Field("reserve")String reserve,
                                                         @Field("current") String current,
                                                         @Field("total") String total,
                                                         @Field("progress") String progress);//私人保留字段





    //2.0版本学习报告中获取立即签到的金币数
    @POST("api/personal/saveStudyTime")
    Observable<CommonEntity<String>> saveTime(@Query("id") String id,@Query("uisEnd")String uisEnd);






//==================== 新接口 ==============================

    //修改、保存 宝贝信息
    @POST("api/entry/updStudent")
    Observable<CommonEntity> editUserInfo(@Query("terminal") String terminal, @Query("id") String id,
                                          @Query("account") String account, @Query("sex") String sex, @Query("birthday") String birthday,
                                          @Query("nameZh") String nameZh, @Query("nameEn") String nameEn);

    //AR资源列表
    @POST("api/res/ar")
    Observable<CommonEntity<List<ArListModel>>> getArRes();

    //选择终端
    @FormUrlEncoded
    @POST("api/entry/choice")
    Observable<CommonEntity> choice(@Field("uid") String uid, @Field("terminal") String terminal);

    //注册
    @FormUrlEncoded
    @POST("api/entry/register")
    Observable<CommonEntity> register(@Field("account") String account, @Field("code") String code,
                                      @Field("password") String password, @Field("terminal") String terminal);

    //游客登录
    @POST("api/entry/tourist")
    Observable<CommonEntity<LoginModel>> tourist(@Query("terminal") String terminal, @Query("uniqueId") String uniqueId);

    //登录
    @FormUrlEncoded
    @POST("api/entry/login")
    Observable<CommonEntity<List<LoginModel>>> loginJava(@Field("account") String account, @Field("loginType") String loginType,
                                                         @Field("code") String code, @Field("password") String password, @Field("terminal") String terminal);

    //协议
    @FormUrlEncoded
    @POST("agreement/ewAgreement/getInfo")
    Observable<CommonEntity<AgreeBean>> agreementWeb(@Field("code") String code);

     //大表：验证码登录
    @FormUrlEncoded
    @POST("api/student/user/login/codeLogin")
    Observable<CommonEntity<List<StudentInfoEntity>>> codeLogin(@Field("tel") String tel, @Field("code") String code);

    //大表：游客登陆
    @FormUrlEncoded
    @POST("api/student/user/login/guestLogin")
    Observable<CommonEntity<List<StudentInfoEntity>>> guestLogin(@Field("regSource") String regSource);
    //大表：（有openId）微信登录，注册
    @FormUrlEncoded
    @POST("api/student/user/login/weixinLogin")
    Observable<CommonEntity<List<StudentInfoEntity>>> weixinLogin(@Field("wxid") String wxid);
    //大表：账号查询接口
    @FormUrlEncoded
    @POST("api/student/user/login/passwordLogin")
    Observable<CommonEntity<List<StudentInfoEntity>>> passwordLogin(@Field("tel") String tel, @Field("password") String password);
    //大表：选择宝宝登录
    @FormUrlEncoded
    @POST("api/student/user/login/selectChild")
    Observable<CommonEntity<StudentInfoEntity>> selectChild(@Field("id") String id);
    //大表：是否为登录状态
    @POST("api/student/user/login/islogin")
    Observable<CommonEntity> islogin();
    //大表：向前切换宝宝，向前切换家长
    @POST("api/student/user/login/ChildList")
    Observable<CommonEntity<List<StudentInfoEntity>>> childList();

    ////==================================金币===============================================
    //签到
    @POST("api/student/stu/sign")
    Observable<CommonEntity<String>> userSign(@Query("gift") String gift,@Query("coins") String coins);

    @POST("api/student/stu/signLog")
    Observable<CommonEntity<List<SignListEntity>>> userSignLog();

    //签到记录
    @POST("api/personal/signs")
    Observable<CommonEntity<List<SignListEntity>>> signs(@Query("date") String date);

    /**
     * This sends title, num and type as form fields, all as Strings, so the caller formats the
     * amount itself. For example, passing "5" for num sends num=5, and a null num leaves that key
     * out of the request. The reply is the raw CommonEntity with no type argument, so nothing in
     * the reply body is mapped to a model type here.
     */
    @FormUrlEncoded
    @POST("api/student/stu/coinRecod")
    Observable<CommonEntity> coinRecod(@Field("title") String title,@Field("num") String num,@Field("type") String type);

    @POST("api/student/stu/coinPaiHangBang")
    Observable<CommonEntity<PageEntityTwo<RankingEntity>>> coinPaiHangBang();

    /**
     * This mirrors coinPaiHangBang: it has no body, and the reply is a PageEntityTwo of
     * RankingEntity. Code that draws a ranking list can take either reply without conversion,
     * because both methods declare the same generic type. A change to RankingEntity's fields
     * affects how both rankings are parsed.
     */
    @POST("api/student/stu/signPaiHangBang")
    Observable<CommonEntity<PageEntityTwo<RankingEntity>>> signPaiHangBang();

    //错题记录列表
    @FormUrlEncoded
    @POST("api/student/stu/WrongRecordList")
    Observable<CommonEntity<PageEntity<MyErrorSetEntity>>> wrongRecordList(@Field("pageNum") int pageNum,
                                                                            @Field("pageSize") int pageSize);

    //金币明细列表
    @POST("api/student/stu/coinLogs")
    Observable<CommonEntity<PageEntityThree<SpaceCoinRecordEntity>>> coinLogs();

    //睡前故事
    @FormUrlEncoded
    @POST("api/student/stu/sleepstory")
    Observable<CommonEntity<PageEntity<SleepRewardEntity>>> sleepstory(@Field("pageNum") String pageNum, @Field("pageSize") String pageSize);

    //睡前故事列表
    @FormUrlEncoded
    @POST("api/personal/storyList")
    Observable<CommonEntity<PageEntity<SleepRewardEntity>>> sleepstory1(@Field("pageNo") String pageNo, @Field("pageSize") String pageSize, @Field("title") String title);

    //获取上次更新信息
    @POST("api/load/list")
    Observable<CommonEntity<List<LoadListEntity>>> getLoadList();

    //已购课程列表
    @POST("api/student/teaching/learningResource/PurchaseList")
    Observable<CommonEntity<List<PurchaseCourseEntity>>> purchaseList();


    /**
     * This posts one form field named date and reads a list of CurriculumDetailModel, the same
     * reply type as detailListJava on api/personal/learningSchoolDetail. detailListJava names its
     * parameter yearMonth but sends it under the field date, because the name in the annotation is
     * what goes on the wire and the Java parameter name is not. Both calls send the same key to
     * different paths, so the caller chooses the endpoint by which method it calls.
     */
    @FormUrlEncoded
    @POST("api/student/schoolplan/DetailList")
    Observable<CommonEntity<List<CurriculumDetailModel>>> detailList(@Field("date") String date);

    //注销账号的申请
    @POST("api/personal/cancellation")
    Observable<CommonEntity> deleteAccount();

    //账号类型
    @POST("api/personal/accountType")
    Observable<CommonEntity> getType();

    //同意子账号注销功能
    @FormUrlEncoded
    @POST("api/extra/student/delete")
    Observable<CommonEntity> unAccount(@Field("remark") String remark);

    //学习报告
    @FormUrlEncoded
    @POST("api/personal/report")
    Observable<CommonEntity<List<LearnReportModel>>> studyReport(@Field("date") String date,@Field("mode") String mode,@Field("type") String type,@Field("userId")String userUId,@Field("way") String way);

    //物种信息
    @FormUrlEncoded
    @POST("api/res/studyByType")
    Observable<CommonEntity<List<StudentModel>>> studyByType(@Field("materialId") String materialId, @Field("mode") String mode, @Field("starId") String starId, @Field("date") String date);

    //星球信息
    @POST("api/res/starList")
    Observable<CommonEntity<List<StarListEntity>>> startList();


    //问题反馈
    @FormUrlEncoded
    @POST("api/student/jzh/suggest")
    Observable<CommonEntity> suggest(@Field("content") String content, @Field("url") String url);

}
