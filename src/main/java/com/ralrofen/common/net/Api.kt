/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface, so a Retrofit-built proxy
 * turns each annotated method into a request. Most results arrive as an RxJava Flowable wrapping
 * an HttpResult or HttpResultExt of an entity type. Paths with a leading slash resolve from the
 * host root of the base URL, and paths without one resolve relative to the base URL's own path.
 * The Instagram methods use absolute URLs, which replace the base URL entirely. Kotlin fills in
 * parameter defaults at the call site, so Retrofit always receives full argument lists. The one
 * method with a body builds its own OkHttp call and does not go through Retrofit.
 */
package com.ralrofen.common.net

import com.ralrofen.common.data.config.ReportListEntity
import com.ralrofen.common.data.config.ServerTypeConfig
import com.ralrofen.common.data.config.WinkEntity
import com.ralrofen.common.data.entity.AccessToken
import com.ralrofen.common.data.entity.AdviceListEntity
import com.ralrofen.common.data.entity.AlbumEntity
import com.ralrofen.common.data.entity.AppMemberEntity
import com.ralrofen.common.data.entity.AppStatusEntity
import com.ralrofen.common.data.entity.BadgeEntity
import com.ralrofen.common.data.entity.BooleanEntity
import com.ralrofen.common.data.entity.BoostInfoEntity
import com.ralrofen.common.data.entity.BoostRecordEntity
import com.ralrofen.common.data.entity.BoostResultEntity
import com.ralrofen.common.data.entity.CityEntity
import com.ralrofen.common.data.entity.FaqEntity
import com.ralrofen.common.data.entity.FeedbackEntity
import com.ralrofen.common.data.entity.FirstDateIdeaResultEntity
import com.ralrofen.common.data.entity.GetPhoneVerifyCodeEntity
import com.ralrofen.common.data.entity.IceBreakingWordingEntity
import com.ralrofen.common.data.entity.InsLongLivedTokenEntity
import com.ralrofen.common.data.entity.InsPhotoInfoEntity
import com.ralrofen.common.data.entity.InsUserEntity
import com.ralrofen.common.data.entity.LikeUserResultEntity
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.data.entity.ManagePhotoUserEntity
import com.ralrofen.common.data.entity.NextBoostGetDateEntity
import com.ralrofen.common.data.entity.Notification
import com.ralrofen.common.data.entity.NotificationConfigEntity
import com.ralrofen.common.data.entity.PaymentHistoryListEntity
import com.ralrofen.common.data.entity.PaymentPlanEntity
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.ProfileCommentEntity
import com.ralrofen.common.data.entity.ProfileVideoEntity
import com.ralrofen.common.data.entity.QuestionEntity
import com.ralrofen.common.data.entity.ServiceConfigEntity
import com.ralrofen.common.data.entity.TimeLineCommentEntity
import com.ralrofen.common.data.entity.TimeLineEntity
import com.ralrofen.common.data.entity.TimeLineLikerEntity
import com.ralrofen.common.data.entity.TlsSignEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.data.entity.VerifyEmailCodeResult
import com.ralrofen.common.data.entity.VersionUpgradeEntity
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.net.result.HttpResultExt

import io.reactivex.Flowable

import java.util.TimeZone

import okhttp3.Call
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface Api {

    /*获取邮箱验证码*/
    @GET("/v1/email_verification_code")
    fun getEmailVerifyCode(@Query("email") email: String): Flowable<HttpResult<VerifyEmailCodeResult>>

    /*验证邮箱*/
    @FormUrlEncoded
    @POST("/v1/verify_email")
    fun verifyEmail(@Field("email") email: String, @Field("key") key: String, @Field("code") code: String)
            : Flowable<HttpResult<BooleanEntity>>

    /**
     * 删除账号
     * @param reason 删除原因
     * @param password
     */
    @FormUrlEncoded
    @POST("/v1/delete/account")
    fun deleteAccount(@Field("password") password: String, @Field("reason") reason: String)
            : Flowable<HttpResult<BooleanEntity>>

    /**
     * 禁用账号
     * @param reason 禁用原因
     * @param password
     */
    @FormUrlEncoded
    @POST("/v1/disable/account")
    fun disableAccount(@Field("password") password: String, @Field("reason") reason: String)
            : Flowable<HttpResult<BooleanEntity>>

    /**
     * 启用账号
     * @param password
     */
    @FormUrlEncoded
    @POST("/v1/enable/account")
    fun enableAccount(@Field("password") password: String, @Field("email") email: String,
                      @Header("devicetoken") firebaseToken: String = "")
            : Flowable<HttpResult<UserEntity>>

    /* 修改密码 */
    @FormUrlEncoded
    @POST("v1/change_password")
    fun changePassword(@Field("oldPW") oldPassword: String, @Field("newPW") newPassword: String)
            : Flowable<HttpResult<BooleanEntity>>


    /*手机号验证 areaCode=1(美国) areaCode=86(中国)*/
    @FormUrlEncoded
    @POST("v1/check/phone")
    fun checkPhone(@Field("countryCode") countryCode: String, @Field("phone") phone: String)
            : Flowable<HttpResult<BooleanEntity>>


    /*手机号获取验证码areaCode=1(美国) areaCode=86(中国)*/
    @FormUrlEncoded
    @POST("v1/get/phone/code")
    fun getPhoneVerifyCode(@Field("countryCode") countryCode: String, @Field("phone") phone: String)
            : Flowable<HttpResult<GetPhoneVerifyCodeEntity>>

    /*手机号验证*/
    //areaCode=1(美国) areaCode=86(中国)
//    key // 验证时所需要的biz  验证码发送短信后的返回值
//    code // 验证码
    @FormUrlEncoded
    @POST("v1/verify/phone/code")
    fun verifyPhoneWithVerifyCode(@Field("countryCode") countryCode: String, @Field("phone") phone: String,
                                  @Field("code") code: String, @Field("key") key: String)
            : Flowable<HttpResult<BooleanEntity>>


    /*注册*/
    @FormUrlEncoded
    @POST("v1/signup")
    fun register(@FieldMap params: MutableMap<String, String>,
                 @Header("devicetoken") firebaseToken: String)
            : Flowable<HttpResult<UserEntity>>

    /*获取 access token*/
    @FormUrlEncoded
    @POST("v1/access_token")
    fun getToken(@FieldMap params: MutableMap<String, String>): Flowable<HttpResult<AccessToken>>

    /**
     * 登录
     *
     * reCaptchaKey       头一次不需要填写
     * 当提示「校验码无效」时，需要前端启用「Google reCAPTCHA V3」
     *
     * twoFactorCode      头一次不需要填写
     * 当提示「无效的两步验证码」时，需要用户输入在邮箱获取的两步验证码，然后将输入的验证码填入此输入框
     *
     * twoFactorKey       头一次不需要填写
     * 当提示只需要双步验证，而没有失败次数且没有校验码时，需要前端生成此验证码的唯一值。一般情况下，一个登录页面生命周期内的值是唯一的，其余时间需要重新生成。
     * */
    @FormUrlEncoded
    @POST("v1/signin")
    fun signIn(@Field("email") email: String, @Field("password") password: String,
               @Header("devicetoken") firebaseToken: String,
               @Field("reCaptchaKey") reCaptchaKey: String?,
               @Field("twoFactorCode") twoFactorCode: String?,
               @Field("twoFactorKey") twoFactorKey: String)
            : Flowable<HttpResult<UserEntity>>


    /*加载所有的数据*/
    @GET("/v1/service/config")
    fun getServiceConfig(@Query("timezone") timezone: String = TimeZone.getDefault().id): Flowable<HttpResult<ServiceConfigEntity>>


    /**
     * packageName has no default but comes after the defaulted isPaymentPage, so a Kotlin caller
     * that wants the default must pass packageName by name. For example,
     * getPaymentPlanInfo(packageName = p) requests /v1/payment/plan?isPaymentPage=0&packageName=p.
     */
    @GET("/v1/payment/plan")
    fun getPaymentPlanInfo(@Query("isPaymentPage") isPaymentPage: Int = 0, @Query("packageName") packageName:String): Flowable<HttpResult<PaymentPlanEntity>>


    /**
     * Parameterless GET whose body is parsed into an AppStatusEntity inside the common HttpResult
     * wrapper.
     */
    @GET("/v1/check/app/status")
    fun getAppStatus(): Flowable<HttpResult<AppStatusEntity>>


    /*登录后,判断用户详细信息列表*/
    @GET("v1/get_profile")
    fun getProfileInfo(@Query("profId") profId: String, @Query("isViewProfile") isViewProfile: Int = 1)
            : Flowable<HttpResult<UserEntity>>


    /**
     * When profId is null it is dropped from the query, so the request carries only page, offset
     * and type. The type default is one literal string holding a bracketed list, and it is sent as
     * a single query value rather than as repeated keys. Example: getTimeLines(null, 2) sends
     * page=2, offset=30 and that list string.
     */
    @GET("/v1/timelines")
    fun getTimeLines(@Query("profId") profId: Int?, @Query("page") page: Int, @Query("offset") offset: Int = 30,
                     @Query("type") type: String = "[2,3,4,5,6,7,9,11]"): Flowable<HttpResult<List<TimeLineEntity>>>


    /**
     * 好友相册['5']
     * 相册权限['6']
     * 相册访问申请['7']
     * 邀请好友上传相册[9]
     * 成员相册[11]
     */
    @GET("/v1/timeline")
    fun getTimelineById(@Query("timelineId") timelineId: String): Flowable<HttpResult<TimeLineEntity>>


    /**
     * 获取动态互动列表
     * */
    @GET("/v1/get/timeline/likes")
    fun getTimelineLikes(@Query("timelineId") timelineId: String, @Query("page") page: Int,
                         @Query("offset") offset: Int = 20): Flowable<HttpResult<List<TimeLineLikerEntity>>>


    /**
     * 获取动态评论列表
     * */
    @GET("/v1/get/timeline/comments")
    fun getTimelineComment(@Query("timelineId") timelineId: String,
                           @Query("page") page: Int, @Query("offset") offset: Int = 10): Flowable<HttpResult<List<TimeLineCommentEntity>>>


    /**
     * 发送评论
     * @param timelineId 动态id
     * @param content 评论内容
     * @param atCommentId 是否在评论，（评论的回复）
     * */
    @FormUrlEncoded
    @POST("/v1/add/timeline/comment")
    fun addTimelineComment(@Field("timelineId") timelineId: String, @Field("content") content: String,
                           @Field("atCommentId") atCommentId: String)
            : Flowable<HttpResultExt<String>>


    /**
     * 删除动态评论
     *
     * @param commentId  评论 id
     * */
    @GET("/v1/del/timeline/comment")
    fun deleteTimelineComment(@Query("commentId") commentId: String)
            : Flowable<HttpResult<BooleanEntity>>


    /*验证码检查*/
    @GET("v1/email_verification_code")
    fun checkEmailVerificationCode(@Query("email") email: String)
            : Flowable<HttpResult<VerifyEmailCodeResult>>


    /*保存用户位置信息*/
    //1、private String latitude //纬度
    //2、private String longitude //经度
    //3、private String curCountryId //国家ID
    //4、private String curStateId//省份ID
    //5、private String curCityId //城市ID
    //6、private String curAddress //当前地址
    @FormUrlEncoded
    @POST("/v1/set/user/location")
    fun updateLocation(@Field("latitude") latitude: String? = null, @Field("longitude") longitude: String? = null,
                       @Field("curCountryId") curCountryId: String? = null, @Field("curStateId") curStateId: String? = null,
                       @Field("curCityId") curCityId: String? = null, @Field("curAddress") curAddress: String? = null)
            : Flowable<HttpResult<Any>>

    /*邮箱验证*/
    @GET("v1/check_email")
    fun checkEmail(@Query("email") email: String): Flowable<HttpResult<BooleanEntity>>

    /*email username*/
    @FormUrlEncoded
    @POST("v1/change_email")
    fun changeEmail(@Field("email") newEmail: String, @Field("password") password: String)
            : Flowable<HttpResult<BooleanEntity>>


    /*用户名验证*/
    @GET("v1/check_username")
    fun checkUsername(@Query("username") username: String): Flowable<HttpResult<BooleanEntity>>

    /*修改用户名*/
    @FormUrlEncoded
    @POST("/v1/change_username")
    fun changeUsername(@Field("username") username: String): Flowable<HttpResult<BooleanEntity>>


    /*保存用户信息*/
    @FormUrlEncoded
    @POST("/v1/update_profile")
    fun updateProfile(@FieldMap params: MutableMap<String, String>): Flowable<HttpResult<UserEntity>>


    /*设置个人资料为默认头像*/
    @FormUrlEncoded
    @POST("/v1/set_avatar")
    fun setAvatar(@Field("attachId") attachId: String): Flowable<HttpResult<BooleanEntity>>

    /*删除图片*/
    @FormUrlEncoded
    @POST("/v1/delete_photo")
    fun deletePhoto(@Field("attachId") attachId: String): Flowable<HttpResult<BooleanEntity>>

    /*更换图片类型*/
    @FormUrlEncoded
    @POST("/v1/change_photo_type")
    fun changePhotoType(@Field("attachId") attachId: String, @Field("photoType") photoType: Int)
            : Flowable<HttpResult<BooleanEntity>>

    /*修改图片顺序*/
    @FormUrlEncoded
    @POST("/v1/photos/sort")
    fun changePhotoOrder(@Field("type") type: Int, @Field("attachIds[]") attachIds: List<String>)
            : Flowable<HttpResult<AlbumEntity>>

    /*上传视频*/
    //coverAttachId 封面视频的ID
    @FormUrlEncoded
    @POST("v1/profile/video/create")
    fun addProfileVideo(@Field("attachId") videoAttachId: String, @Field("coverAttachId") coverAttachId: String,
                        @Field("descr") descr: String)
            : Flowable<HttpResult<ProfileVideoEntity>>

    /*视频认证*/
    @FormUrlEncoded
    @POST("/v1/profile/video/verify")
    fun verifyPhotoByVideo(@Field("videoId") videoId: String): Flowable<HttpResult<BooleanEntity>>

    /*删除用户视频*/
    @FormUrlEncoded
    @POST("v1/profile/video/delete")
    fun deleteProfileVideo(@Field("videoId") videoId: String): Flowable<HttpResult<BooleanEntity>>


    /*添加个人资料评论*/
    @FormUrlEncoded
    @POST("/v1/profile/comment/add")
    fun addProfileComment(@Field("profId") profileId: Int, @Field("text") text: String)
            : Flowable<HttpResult<BooleanEntity>>

    /*个人资料评论列表*/
    @GET("/v1/profile/comment/list")
    fun getProfileComments(@Query("profId") profId: Int?, @Query("page") page: Int, @Query("offset") offset: Int = 30)
            : Flowable<HttpResult<List<ProfileCommentEntity>>>

    /*隐藏、显示个人资料评论*/
    @FormUrlEncoded
    @POST("/v1/profile/comment/hide")
    fun hideOrShowProfileComment(@Field("commentId") commentId: String, @Field("action") action: String)
            : Flowable<HttpResult<BooleanEntity>>


    /**
     * 获取新类型（匹配，喜欢，访问）*/
    /**
     * matchedWithMe：收到的匹配
     * visitedMeUsers：谁看过我
     * likedMeUsers：收到的赞
     * */
    @GET("/v1/new_badges")
    fun getNewBadges(): Flowable<HttpResult<BadgeEntity>>

    /**
     * 删除已匹配的用户
     */
    @POST("/v1/delete_matched_user")
    fun unMatchedUsers(@Query("userId") userId: Int): Flowable<HttpResult<BooleanEntity>>

    /**
     * 重新匹配
     */
    @FormUrlEncoded
    @POST("/v1/rematch/user")
    fun rematch(@Field("profId") profId: String): Flowable<HttpResult<BooleanEntity>>


    /**
     * 删除“收到的匹配”未读信息
     */
    @FormUrlEncoded
    @POST("/v1/delete_new")
    fun deleteNewBadges(@Field("userIds") userIds: String, @Field("type") type: String) //type  FromTagEnum
            : Flowable<HttpResult<BooleanEntity>>


    /**
     * 谁看过我的用户列表
     * sort =1 年龄 或者 0 时间
     */
    @GET("/v1/visitedme_users")
    fun getVisitedMeUsers(@Query("page") page: Int, @Query("offset") offset: Int = 30, @Query("sort") sort: String = "")
            : Flowable<HttpResult<List<ListUserEntity>>>


    /**
     * 删除谁看过我的未读信息
     */
    @FormUrlEncoded
    @POST("/v1/delete_visited_me_user")
    fun deleteVisitedMeUser(@Field("userId") userId: String)
            : Flowable<HttpResult<BooleanEntity>>


    /**
     * 收到喜欢用户列表
     */
    @GET("/v1/likedme_users")
    fun getLikeMeUsers(@Query("page") page: Int, @Query("offset") offset: Int = 20)
            : Flowable<HttpResult<List<ListUserEntity>>>


    /**
     * 删除收到喜欢未读信息
     */
    @FormUrlEncoded
    @POST("/v1/delete_liked_me_user")
    fun deleteLikedMeUser(@Field("userId") userId: Int): Flowable<HttpResult<BooleanEntity>>


    /**
     * 已喜欢用户列表
     */
    @GET("/v1/liked_users")
    fun getLikedUsers(@Query("page") page: Int, @Query("offset") offset: Int = 30)
            : Flowable<HttpResult<List<ListUserEntity>>>


    /**
     *
     * fromTagEnum = FromTagEnum.LIKES.type
     */
    @FormUrlEncoded
    @POST("/v1/like_user")
    fun likeUser(@Field("userId") userId: String, @Field("from") from: String? = null)
            : Flowable<HttpResult<LikeUserResultEntity>>


    /**
     * Same shape as likeUser: one required userId, plus an optional from that is omitted from the
     * form when null, and the result is a LikeUserResultEntity.
     */
    @FormUrlEncoded
    @POST("/v1/cancel_like_user")
    fun cancelLikeUser(@Field("userId") userId: String, @Field("from") from: String? = null)
            : Flowable<HttpResult<LikeUserResultEntity>>


    /**
     * Uses the same parameters and result type as cancelLikeUser but posts to a separate unlike
     * path; from is omitted from the body when it is left null.
     */
    @FormUrlEncoded
    @POST("/v1/unlike_user")
    fun unLikeUser(@Field("userId") userId: String, @Field("from") from: String? = null)
            : Flowable<HttpResult<LikeUserResultEntity>>


    /**
     * Form POST with the single field userId; the result is the common BooleanEntity wrapper.
     */
    @FormUrlEncoded
    @POST("/v1/block_user")
    fun blockUser(@Field("userId") userId: String): Flowable<HttpResult<BooleanEntity>>


    /**
     * Mirror of blockUser on the unblock path, taking the same single userId field and returning
     * the same BooleanEntity result.
     */
    @FormUrlEncoded
    @POST("/v1/unblock_user")
    fun unblockUser(@Field("userId") userId: String): Flowable<HttpResult<BooleanEntity>>


    /*已屏蔽用户列表*/
    @GET("/v1/blocked_users")
    fun getBlockList(@Query("page") page: Int, @Query("offset") offset: Int = 20)
            : Flowable<HttpResult<List<ListUserEntity>>>


    //userId, commentId, content, type type=0 匹配页 type=1 聊天页
    @FormUrlEncoded
    @POST("/v1/report_user")
    fun reportUser(@Field("userId") userId: String, @Field("commentId") commentId: String,
                   @Field("content") content: String? = null, @Field("attachId") attachId: String? = null,
                   @Field("block") block: Int = 0, @Field("reportType") type: String, @Field("timelineId") timelineId: String)
            : Flowable<HttpResult<Any>>

    /**
     * 已匹配的用户列表 会删除已聊天的用户
     * offset 没用，不需要传
     */
    @GET("/v1/matched_users")
    fun getMatchedUsers(@Query("page") page: Int, @Query("offset") offset: Int = 30, @Query("isNew") isNew: Int = 0,
                        @Query("isFilterChatUsers") isFilterChatUsers: Int = 1)
            : Flowable<HttpResult<List<ListUserEntity>>>


    /**
     * Sends the password as a plain form field in the POST body, so it is only as protected as the
     * transport the Retrofit client uses.
     */
    @FormUrlEncoded
    @POST("/v1/confirm_password")
    fun confirmPassword(@Field("password") password: String): Flowable<HttpResult<BooleanEntity>>


    /*测试推送*/
    @FormUrlEncoded
    @POST("/v1/test/push/message")
    fun sendTestPush(@Field("profId") profId: String, @Field("type") type: String, @Field("title") title: String,
                     @Field("message") message: String)
            : Flowable<HttpResult<BooleanEntity>>


    /*发表动态*/
    @FormUrlEncoded
    @POST("/v1/post_timeline")
    fun postTimeline(@Field("content") content: String, @Field("attachIds") attachIds: String)
            : Flowable<HttpResult<TimeLineEntity>>


    /**
     * Counterpart of likeTimeline below; both take only timelineId and return a BooleanEntity.
     */
    @FormUrlEncoded
    @POST("/v1/cancel_like_timeline")
    fun cancelLikeTimeline(@Field("timelineId") timelineId: String): Flowable<HttpResult<BooleanEntity>>


    /*点赞动态*/
    @FormUrlEncoded
    @POST("/v1/like_timeline")
    fun likeTimeline(@Field("timelineId") timelineId: String): Flowable<HttpResult<BooleanEntity>>


    /*删除动态*/
    @FormUrlEncoded
    @POST("/v1/del_timeline")
    fun deleteTimeline(@Field("timelineId") timelineId: String): Flowable<HttpResult<BooleanEntity>>


    // TRTC tls Sign
    @GET("v1/tlssign")
    fun getTRTCTlsSign(): Flowable<HttpResult<TlsSignEntity>>


    /*秀照请求*/
    @FormUrlEncoded
    @POST("/v1/photo/request/add")
    fun inviteUserPostPhoto(@Field("profId") profId: String): Flowable<HttpResult<BooleanEntity>>


    /*忘记密码*/
    @FormUrlEncoded
    @POST("v1/forget_password")
    fun forgetPassword(@Field("email") email: String, @Field("indie") indie: String = "0"): Flowable<HttpResult<BooleanEntity>>

    /*从文件更新 上传到服务器  */
    @Multipart
    @POST("v1/upload_file")
    fun uploadFile(@Part partLis: MutableList<MultipartBody.Part>): Flowable<HttpResult<MutableList<PhotoEntity>>>

    @POST("v1/upload_file")
    fun uploadFileTest(@Body externalFileParameters: RequestBody): Flowable<HttpResult<MutableList<PhotoEntity>>>

    /**
     * Sends one prebuilt part plus one part for each PartMap entry, with each map key used as that
     * part's name. The PartMap keys and values must not be null, or Retrofit rejects the call.
     */
    @Multipart
    @POST("v1/upload_file")
    fun uploadVideo(@Part partLis: MultipartBody.Part, @PartMap params: MutableMap<String, RequestBody>)
            : Flowable<HttpResult<MutableList<PhotoEntity>>>


    /**
     * Takes the same list of prebuilt parts as uploadFile but posts them to the upload_picture
     * path; each Part in the list is added to the multipart body in list order.
     */
    @Multipart
    @POST("v1/upload_picture")
    fun uploadPicture(@Part partLis: MutableList<MultipartBody.Part>): Flowable<HttpResult<MutableList<PhotoEntity>>>


    /**
     * （facebook）绑定账号
     */
    @FormUrlEncoded
    @POST("/v1/bind_facebook")
    fun bindFacebook(@Field("facebookUid") facebookUid: String): Flowable<HttpResult<BooleanEntity>>


    /*获取收到的心愿单列表*/
    @GET("/v1/fun_question/un_answered_list") // offset 不需要加
    fun getQuestionList(): Flowable<HttpResult<List<QuestionEntity>>>


    /*获取已发出的心愿列表*/
    @GET("/v1/fun_question/answered_list")
    fun getAnsweredList(): Flowable<HttpResult<List<QuestionEntity>>>


    /*收到*/
    @FormUrlEncoded
    @POST("/v1/fun_question/save")
    fun answerQuestion(@Field("questionId") questionId: String,
                       @Field("answerId") answerId: String)
            : Flowable<HttpResult<BooleanEntity>>

    /*更换提交心愿*/
    @FormUrlEncoded
    @POST("/v1/fun_question/update")
    fun updateAnswerQuestion(@Field("questionId") questionId: String,
                             @Field("answerId") answerId: String)
            : Flowable<HttpResult<BooleanEntity>>


    /*同意*/
    @FormUrlEncoded
    @POST("/v1/accept/private/album")
    fun accessPrivateAlbum(@Field("userId") userId: String): Flowable<HttpResult<BooleanEntity>>

    /*拒绝*/
    @FormUrlEncoded
    @POST("/v1/reject/private/album")
    fun rejectPrivateAlbum(@Field("userId") userId: String): Flowable<HttpResult<BooleanEntity>>

    /*默认的共享更新 //退出成员相册 -> quit/private/album */
    @FormUrlEncoded
    @POST("/v1/{type}/private/album")
    fun actionPrivateAlbum(@Field("userId") userId: String, @Path("type") type: String = "share")
            : Flowable<HttpResult<BooleanEntity>>

    /*隐私相册列表 type: 如果是 未共享（explore）、被拒绝(reject)、需处理(decide) view, wait-request*/
    @GET("/v1/who/custom/private/album")
    fun getRequestMePrivatePhotoList(@Query("page") page: Int, @Query("offset") offset: Int = 30, @Query("status") type: String)
            : Flowable<HttpResult<List<ManagePhotoUserEntity>>>


    /*
    * 隐藏、显示某个  profileType 的内容
    * 内容：个人资料视频(profile_video)、头像(avatar)、相册（private_album）、收入认证图片(income_certify)、profV2、
    * video_verify、ethnicity_verify、support、likesCount、profile_edit、timelineCount、picsCount、videosCount、darkMode、
    * profileComment、profileNotVisited(默认 0)] =>（0：
    *   隐藏， 1：显示）
    */
    @FormUrlEncoded
    @POST("/v1/set_profile_privacy")
    fun setProfilePrivacy(@Field("type") type: String, @Field("status") action: Int)
            : Flowable<HttpResult<BooleanEntity>>


    /*举报时拉取举报原因列表*/
    @GET("/v1/report_items")
    fun getReportItems(): Flowable<HttpResult<List<ReportListEntity>>>

    /*禁用通知*/
    //    fcm、sms、email,
    //    message、like、match、wink
    //    types [‘like','wink‘]
    @FormUrlEncoded
    @POST("/v1/set_notification")
    fun setNotification(@Field("type") type: String, @Field("status") status: Int)
            : Flowable<HttpResult<BooleanEntity>>


    /**
     * enable defaults to 0 and is always sent, because it is a non-null Int; googleUid and idToken
     * go as form fields, and the reply is parsed as a UserEntity.
     */
    @FormUrlEncoded
    @POST("/v1/google/signin")
    fun loginWithGoogle(@Field("googleUid") googleUid: String, @Field("idToken") idToken: String,
                        @Field("enable") enable: Int = 0)
            : Flowable<HttpResult<UserEntity>>

    /*谷歌保存*/
    @FormUrlEncoded
    @POST("/v1/google/bind")
    fun bindGoogle(@Field("googleUid") googleUid: String)
            : Flowable<HttpResult<BooleanEntity>>


    @POST("/v1/unbind_facebook")
    fun unbindFacebook(): Flowable<HttpResult<BooleanEntity>>


    /**
     * Facebook counterpart of loginWithGoogle: the uid and access token are sent as form fields,
     * enable defaults to 0, and the result is a UserEntity.
     */
    @FormUrlEncoded
    @POST("/v1/login_with_facebook")
    fun loginWithFacebook(@Field("facebookUid") facebookUid: String,
                          @Field("accessToken") accessToken: String,
                          @Field("enable") enable: Int = 0)
            : Flowable<HttpResult<UserEntity>>

    /**
     * POST with no parameters, so it sends an empty body in the same way as unbindFacebook.
     */
    @POST("/v1/google/unbind")
    fun unbindGoogle(): Flowable<HttpResult<BooleanEntity>>


    /**
     * Parameterless GET; the FAQ entries come back as a MutableList<FaqEntity> inside HttpResult.
     */
    @GET("/v1/faq/list")
    fun getFaq(): Flowable<HttpResult<MutableList<FaqEntity>>>


    @FormUrlEncoded
    @POST("v1/feedback")
    fun feedback(@FieldMap params: MutableMap<String, String>): Flowable<HttpResult<FeedbackEntity>>


    /**
     * Parameterless GET on an absolute path; the result is parsed into a VersionUpgradeEntity.
     */
    @GET("/v1/app/version")
    fun getAppVersion(): Flowable<HttpResult<VersionUpgradeEntity>>

    /**
     * POST with no parameters, so it sends an empty body; any session state it ends lives on the
     * server side.
     */
    @POST("/v1/signout")
    fun signOut(): Flowable<HttpResult<BooleanEntity>>


    //type  success -> 上传成功通过
    //    invited_me_friends -> 谁通过了我的好友相册
    //    invited_other_users -> 送别人好友相册
    //    invited_user -> 请别人上传照片/视频
    //    matchedWithMe -> 匹配
    //    likedMeUsers -> 收到赞
    //    winkedMeUsers -> 收到wink
    //    receivedMessages -> 聊天
    //    imNoti -> im掉线
    //    callNoti -> 实时音视频
    //    discoveredMe -> 谁发现了我
    //    invited_me -> 谁邀请我发照片/视频
    //    rematched -> 将好友写进相册
    //    verifyIncomeStatus -> 验证收入状态
    //    decline -> 拒绝照片/视频
    @GET("/v1/notification/foreach")
    fun getNotifications(@Query("page") page: Int, @Query("offset") offset: Int = 30): Flowable<HttpResult<List<Notification>>>


    /**
     * The path has no leading slash, so it is resolved relative to the base URL's path instead of
     * from the host root.
     */
    @FormUrlEncoded
    @POST("v1/notification/delete")
    fun deleteNotification(@Field("notificationId") notificationId: String): Flowable<HttpResult<BooleanEntity>>


    // 权限订阅信息
    @GET("/v1/payment_subscriptions")
    fun getPaymentHistoryList(): Flowable<HttpResult<PaymentHistoryListEntity>>


    /*验证购买*/
    @FormUrlEncoded
    @POST("/v1/verify_android_payment")
    fun verifyPurchase(@Field("packageName") packageName: String,
                       @Field("productId") productId: String,
                       @Field("purchaseToken") purchaseToken: String,
                       @Field("planId") planId: String,
                       @Field("promoId") promoId: String)
            : Flowable<HttpResult<BooleanEntity>>


    // 确认收入认证
    @FormUrlEncoded
    @POST("/v1/profile/verify/income")
    fun verifyIncome(@Field("incomeAttachIdString") incomeAttachIdString: String,
                     @Field("idCardAttachIdString") idCardAttachIdString: String,
                     @Field("id") id: String)
            : Flowable<HttpResult<BooleanEntity>>


    /********************* INS photo **************************************/
    fun getInsAccessToken(authenticationCode: String, client_id: String, client_secret: String,
                          redirect_uri: String, grant_type: String): Call? {

        // A fresh OkHttpClient is built on every call, so this request does not share a connection
        // pool or any settings with the client Retrofit was built with.
        var client: OkHttpClient = OkHttpClient()

        // Absolute token endpoint; it does not go through the Retrofit base URL at all.
        val baseUrl = "https://api.instagram.com/oauth/access_token"
        // toHttpUrlOrNull returns null only for a malformed URL string, and in that case both the
        // builder and url stay null.
        var urlBuilder = baseUrl.toHttpUrlOrNull()?.newBuilder()
        // Rebuilding from the unchanged builder yields the same URL; nothing is added between
        // newBuilder and build.
        var url = urlBuilder?.build()

        // The block runs only when the URL parsed; its return statement leaves the whole function,
        // so the null return below runs only on a parse failure.
        url?.let {
            // Builds an application/x-www-form-urlencoded body with five fields whose values
            // FormBody encodes. Empty strings are still sent as empty fields rather than being
            // dropped.
            val formBody = FormBody.Builder()
                .add("client_id", client_id)
                .add("client_secret", client_secret).add("code", authenticationCode)
                .add("grant_type", grant_type)
                .add("redirect_uri", redirect_uri)
                .build()
            // Attaching the form body makes this a POST to the parsed URL.
            var request = Request.Builder().url(it).post(formBody).build()
            // Returns the Call without running it. The caller must execute or enqueue it once and
            // close the response; a Call cannot be run a second time.
            return client.newCall(request)
        }

        // Reached only if baseUrl failed to parse, so callers must handle a null Call.
        return null
    }

    //https://api.instagram.com/oauth/access_token
    @FormUrlEncoded
    @POST("https://api.instagram.com/oauth/access_token")
    fun getInsAccessToken(@FieldMap params: MutableMap<String, String>): Flowable<HttpResult<InsUserEntity>>

    /**
     * Returns a retrofit2.Call rather than a Flowable, so nothing is sent until execute or
     * enqueue. Because grant_type has a default and comes first, Kotlin callers must pass
     * access_token and client_secret by name to keep that default.
     */
    @GET("https://graph.instagram.com/access_token")
    fun getInsLongLivedToken(@Query("grant_type") grant_type: String = "ig_exchange_token",
                             @Query("access_token") access_token: String,
                             @Query("client_secret") client_secret: String): retrofit2.Call<HttpResult<InsLongLivedTokenEntity>>

    /**
     * The response is parsed straight into InsPhotoInfoEntity, without the HttpResult wrapper the
     * backend calls use. limit is sent as a string query value.
     */
    @GET("https://graph.instagram.com/me/media")
    fun getInsPhotos(@Query("fields") fields: String,
                     @Query("access_token") access_token: String,
                     @Query("limit") limit: String): retrofit2.Call<InsPhotoInfoEntity>

    @GET
    fun getInsPhotosNextPage(@Url url: String) : retrofit2.Call<InsPhotoInfoEntity>

    /********************* INS photo **************************************/

    @GET("v1/ins/disconnect")
    fun disconnectIns(): Flowable<HttpResult<BooleanEntity>>


    /**
     * Parameterless GET whose reply is read as a ServerTypeConfig rather than an entity class.
     */
    @GET("/v1/profile_options")
    fun getProfileOption(): Flowable<HttpResult<ServerTypeConfig>>


    /**
     * Parameterless GET returning the wink types as a MutableList<WinkEntity>.
     */
    @GET("/v1/wink/type/list")
    fun getWinkItems(): Flowable<HttpResult<MutableList<WinkEntity>>>


    /**
     * All four fields are non-null Strings, so each one is always present in the form body; the
     * result is only a BooleanEntity.
     */
    @FormUrlEncoded
    @POST("/v1/set_winked_user")
    fun sendWink(@Field("profId") profId: String, @Field("userId") userId: String,
                 @Field("winkMsg") winkMsg: String, @Field("winkedType") winkedType: String)
            : Flowable<HttpResult<BooleanEntity>>


    /**
     * Relative path without a leading slash; stateId is a required Int query parameter, and the
     * cities come back as a MutableList<CityEntity>.
     */
    @GET("v1/city_list")
    fun getCityList(@Query("stateId") stateId: Int): Flowable<HttpResult<MutableList<CityEntity>>>


    /**
     * Parameterless GET returning an AppMemberEntity.
     */
    @GET("/v1/member/count")
    fun getAppMemberCount(): Flowable<HttpResult<AppMemberEntity>>


    /*通知设置*/
    @FormUrlEncoded
    @POST("/v1/set/notification/status")
    fun setNotificationStatus(@FieldMap params: MutableMap<String, String>): Flowable<HttpResult<BooleanEntity>>

    /**
     * Read counterpart of setNotificationStatus above: that method posts arbitrary status fields,
     * and this one returns them as a NotificationConfigEntity.
     */
    @GET("/v1/get/notification/status")
    fun getNotificationStatus(): Flowable<HttpResult<NotificationConfigEntity>>


    // 设备码检查
    @FormUrlEncoded
    @POST("/v1/set/device")
    fun setDevice(@Field("deviceId") deviceId: String): Flowable<HttpResult<BooleanEntity>>


    //boost 相关 * *********************************************************************************************

    // 开启boost
    @POST("/v1/boosts/start")
    fun startBoost(): Flowable<HttpResult<BooleanEntity>>

    // 获取boost 时间
    @GET("/v1/boosts/date")
    fun getBoostDate(): Flowable<HttpResult<NextBoostGetDateEntity>>

    // 获取boost 相关时间
    @GET("/v1/boosts/info")
    fun getBoostInfo(): Flowable<HttpResult<BoostInfoEntity>>

    // 获取boost 历史纪录
    @GET("/v1/boosts/histories")
    fun getBoostRecordData(@Query("page") page: Int, @Query("offset") offset: Int = 30)
            : Flowable<HttpResult<List<BoostRecordEntity>>>


    // 获取boost 结果
    @GET("/v1/boosts/results")
    fun getBoostResults(): Flowable<HttpResult<BoostResultEntity>>

    //boost 相关 * *********************************************************************************************


    //首次下单 promo
    @FormUrlEncoded
    @POST("/v1/payment/promo/open")
    fun openPromoBySelf(@Field("promoId") promoId: Int): Flowable<HttpResult<BooleanEntity>>


    /**
     * 更新第一次想法的答案
     */
    @FormUrlEncoded
    @POST("/v1/perfect/date/update")
    fun updateFirstIdea(
        @FieldMap params: MutableMap<String, String>
    ): Flowable<HttpResult<FirstDateIdeaResultEntity>>

    /**
     * add 获取广告语句
     * firstDateTypePeople 标题
     *
     *
     * dateAdvicePeopleList 完整广告语句
     * suitableDegree  适应
     * unsuitableDegree不适应
     * contentImportantDegree 重要性情
     */
    @GET("/v1/advice/list")
    fun getAdvice(@Query("page") page: Int, @Query("offset") offset: Int = 30)
            : Flowable<HttpResult<AdviceListEntity>>


    /**
     * 快速插入白话文数据
     *
     */
    @GET("/v1/icebreaking/words")
    fun getIceBreakingWording(): Flowable<HttpResult<IceBreakingWordingEntity>>

}
