/*
 * Shows a user profile as a list of sections: each section is a provider registered in init and a
 * string key placed in the list data by initAdapterData, so a section's row is found with
 * data.indexOf(key). Section content comes from userEntity, plus values copied into the providers
 * before setList. Child clicks either open a route through go or call one of the constructor
 * callbacks. The update methods change userEntity or a provider field and then refresh only the
 * row that shows it.
 */
package com.ralrofen.profile.adapter

import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.ProfileVideoEntity
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.common.router.goPlayVideo
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.libs.extend.boolean
import com.ralrofen.profile.R

/**
 * The three callbacks are only called from child clicks; when one is null, its click does nothing.
 */
class UserProfileAdapter(
    private var pageFrom: String? = null,
    var isPreview: Boolean = false,
    var requestProfileSuccess: Boolean = false,
    var unHide: (()->Unit)? = null,
    var shareMyPrivateAlbum: (()->Unit)? = null,
    var blockOrReportUser: (()->Unit)? = null
): UserProfileBaseAdapter() {
    /**
     * All providers are lazy, but init registers each one, so they are all created during
     * construction, except the Ins photos provider when need_ins_photo is false.
     */
    private val userProfileTopSpaceProvider by lazy {
        UserProfileTopSpaceProvider()
    }
    private val userProfileIdentityInfoProvider by lazy {
        // pageFrom and isPreview are taken once here; later values reach this provider through
        // setPageFrom and initAdapterData.
        UserProfileIdentityInfoProvider(pageFrom, isPreview)
    }
    private val userProfileStateProvider by lazy {
        UserProfileStateProvider()
    }
    private val userProfileBasicInfoProvider by lazy {
        UserProfileBasicInfoProvider()
    }
    private val userProfileAboutMeProvider by lazy {
        UserProfileAboutMeProvider()
    }
    private val userProfileMyPreferencesProvider by lazy {
        UserProfileMyPreferencesProvider()
    }
    private val userProfileFunQuestionsProvider by lazy {
        UserProfileFunQuestionsProvider()
    }
    private val userProfilePostCommentProvider by lazy {
        UserProfilePostCommentProvider()
    }
    private val userProfileInsPhotosProvider by lazy {
        // The photo list is copied into an ArrayList so it can be passed with withSerializable; a
        // null insPhotos gives an empty list.
        UserProfileInsPhotosProvider(insPhotosClick = { photo->
            val list = userEntity?.insPhotos?: arrayListOf()
            val photos = ArrayList(list)
            go("/common/photoBrowser"){ card->
                card.withSerializable("photos", photos)
                // Matches by attachId, so the browser opens on the tapped photo; with no match
                // indexOfFirst returns -1.
                val index = photos.indexOfFirst { photo.attachId == it.attachId }
                card.withInt("index", index)
                card.withSerializable("user_entity", userEntity)
                card.withBoolean("is_preview", isPreview)
            }
            AnalysisHelper.logEvent("User_profile_Ins_Photo_View")
        })
    }
    private val userProfileMomentsProvider by lazy {
        UserProfileMomentsProvider()
    }
    private val userProfileSharePrivateAlbumProvider by lazy {
        UserProfileSharePrivateAlbumProvider(isPreview)
    }
    private val userProfileVideosProvider by lazy {
        // The item position passed to the click is ignored; playback needs only the video and the
        // profile owner's id.
        UserProfileVideosProvider(itemVideoClick = { video, _ ->
            goPlayVideo(video, userEntity?.userId)
            AnalysisHelper.logEvent("User_Profile_Video_View_Large_Mode")
        })
    }
    init {
        addItemProvider(userProfileTopSpaceProvider)
        addItemProvider(userProfileIdentityInfoProvider)
        addItemProvider(userProfileStateProvider)
        addItemProvider(userProfileBasicInfoProvider)//基础信息
        addItemProvider(userProfileMomentsProvider)
        addItemProvider(userProfileAboutMeProvider)

        addItemProvider(userProfileMyPreferencesProvider)
        addItemProvider(userProfilePostCommentProvider)
        // This must stay in step with the TYPE_INS_PHOTOS key in initAdapterData.
        if (boolean(R.bool.need_ins_photo)){
            addItemProvider(userProfileInsPhotosProvider)
        }
        addItemProvider(userProfileSharePrivateAlbumProvider)
        addItemProvider(userProfileVideosProvider)
        // Only views with these ids reach the listener below, and each id gets a case only if the
        // when lists it.
        addChildClickViewIds(
            R.id.iv_profile_photo,
            R.id.btn_fill_in_your_info,
            R.id.post_comment_content,
            R.id.tv_ins_connect,
            R.id.item_moments,
            R.id.tv_share_private_photos,
            R.id.tv_user_profile_upgrade,
            R.id.group_block_report
        )
        setOnItemChildClickListener { _, view, _ ->
            when(view.id) {
                R.id.btn_fill_in_your_info -> {  //按钮 填写你的个人资料
                    go("/user/editProfile")
                }
                R.id.post_comment_content -> {    //点击贴文评论
                    go("/user/profileComment"){
                        // A null userEntity or userId sends 0 as the profile id.
                        it.withInt("key_profile_id", userEntity?.userId?.toInt() ?: 0)
                    }
                }
                R.id. item_moments -> {     //点击贴文
                    go("/moment/userMoment", context){
                        it.withInt("key_profile_id", userEntity?.userId?.toInt() ?: 0)
                        it.withString("key_title_name", userEntity?.username)

                    }
                }
                R.id. tv_ins_connect -> { // 连接Ins账号
                    go("/user/editProfile")
                }
                R.id.tv_share_private_photos -> {   //分享私密照
                    // The order of checks matters: the current user's own hidden state is checked
                    // first, then whether this profile is blocked, and only then does the album
                    // get shared.
                    val user = UserManager.getInstance().user
                    if (user?.hideAll() == true
                        || (user?.hiddenGender != 0 && user?.hiddenGender == userEntity?.gender)) {
                        unHide?.invoke()
                    } else if (userEntity?.isBlocked == true) {
                        unblock()
                    } else {
                        shareMyPrivateAlbum?.invoke()
                    }

                }
                R.id.tv_user_profile_upgrade -> {
                    goUpgrade(source = "Userprofile_Interest")
                }
                R.id.group_block_report -> {    //点击封锁或者举报用户
                    blockOrReportUser?.invoke()
                }
            }
        }
    }

    internal fun unblock(){
        // The dialog's callback clears blocked locally and redraws the state row; if TYPE_STATE is
        // missing, indexOf gives -1.
        CustomAlertDialog.getUnblockDialog(context, userEntity?.userId.toString()) {
            userEntity?.blocked = 0
            notifyItemChanged(data.indexOf(TYPE_STATE))
        }.show()
    }

    fun setPageFrom(from: String){
        // A repeated value is skipped, so no row redraws.
        if(pageFrom != from){
            pageFrom = from
            userProfileIdentityInfoProvider.pageFrom = from
            // Rows are found by their string key rather than a fixed position, because the
            // optional TYPE_INS_PHOTOS row shifts every later row. If the key is absent, indexOf gives -1.
            val index =  data.indexOf(TYPE_IDENTITY)
            notifyItemChanged(index)
        }
    }
    fun setRequestPrivateAccess(photosAdapter: UserProfilePhotosAdapter){// 隐私相册发送请求
        // Sets the album status and each photo that has a nonzero requestPrivateAccess to 2,
        // redrawing those photos one by one in the given photos adapter.
        userEntity?.privateAlbumStatus = 2
        photosAdapter.data.forEachIndexed { index, photo ->
            if(photo.requestPrivateAccess != 0){
                photo.requestPrivateAccess = 2
                photosAdapter.notifyItemChanged(index)
            }
        }
    }
    fun setSharePrivateAlbum(can: Boolean){
        // The Boolean is stored as 1 for true and 0 for false.
        userEntity?.canAccessMyPrivate = if(can) 1 else 0
        val index = data.indexOf(TYPE_SHARE_PRIVATE_ALBUM)
        notifyItemChanged(index)
    }

    fun updateVideos(videos: MutableList<ProfileVideoEntity>?) {
        // A null or empty list returns early, so this method cannot clear videos that are already
        // shown.
        if(videos.isNullOrEmpty()){
            return
        }
        userEntity?.profileVideo = videos
        // The provider gets the same list that was just stored on userEntity, so both refer to the
        // same videos.
        userProfileVideosProvider.videos =  userEntity?.profileVideo
        val index = data.indexOf(TYPE_VIDEOS)
        notifyItemChanged(index)
    }

    override fun initAdapterData() {
        // The order of keys added below is the order of rows on screen.
        super.initAdapterData()
        // Each key matches one provider registered in init. TYPE_INS_PHOTOS is added under the same
        // need_ins_photo flag that registers the Ins photos provider, so the two must change
        // together.
        val list = arrayListOf<String>()
        list.add(TYPE_TOP_SPACE)
        list.add(TYPE_IDENTITY)   //userProfileIdentityInfoProvider
        list.add(TYPE_STATE)
        list.add(TYPE_BASIC_INFO)
        list.add(TYPE_MOMENTS)
        list.add(TYPE_USER_HOBBIES_INFO)
        list.add(TYPE_ABOUT_ME)
        list.add(TYPE_ABOUT_MATCH)
        list.add(TYPE_FIRST_DATE)
        list.add(TYPE_USER_PREFERENCES_INFO)
        if (boolean(R.bool.need_ins_photo)){
            list.add(TYPE_INS_PHOTOS)
        }
        list.add(TYPE_VIDEOS) //userProfileVideosProvider
        list.add(TYPE_POST_COMMENT)
        list.add(TYPE_SHARE_PRIVATE_ALBUM) //userProfileSharePrivateAlbumProvider

        // Preview and source values are copied into the providers here, before setList, so the
        // first bind already sees them.
        userProfileIdentityInfoProvider.apply {
            this.pageFrom = this@UserProfileAdapter.pageFrom
            this.isPreview = this@UserProfileAdapter.isPreview
        }
        userProfileStateProvider.apply {
            isPreview = this@UserProfileAdapter.isPreview
        }

        // This is guarded by the same flag as registration, so when the flag is false the lazy Ins
        // provider is never created.
        if (boolean(R.bool.need_ins_photo)){
            userProfileInsPhotosProvider.insPhotos = userEntity?.insPhotos
        }

        userProfileVideosProvider.videos =  userEntity?.profileVideo
        userProfilePostCommentProvider.commentEntityList = userEntity?.lastProfileComment
        // A null comment count is shown as 0.
        userProfilePostCommentProvider.profileCommentNumber = userEntity?.profileCommentNumber ?: 0
        userProfileSharePrivateAlbumProvider.isPreview = isPreview

        // setList replaces the whole key list, which changes the indexes that the update methods
        // look up.
        setList(list)
    }
}
