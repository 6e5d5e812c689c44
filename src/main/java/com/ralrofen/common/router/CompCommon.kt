/*
 * Collects route paths and extra keys for shared screens: adding and editing photos, the photo
 * browser, video playback, map picking and report types. Each nested object pairs a PATH under
 * /common/ with the string keys and integer codes passed to that screen. As const values they are
 * inlined where they are used, so changing one means rebuilding every caller.
 */
package com.ralrofen.common.router

/**
 * 公共组件
 */
object CompCommon {


    /**
     * 添加照片
     */
    object AddPhoto {
        const val PATH = "/common/addPhoto"

        /**
         * 设置上传照片的种类
         */
        const val PHOTO_TYPE = "photo_type"

        /**
         * 添加性别和权限选项，默认公开
         */
        const val PHOTO_TYPE_PUBLIC = 1

        /**
         * 仅自己
         */
        const val PHOTO_TYPE_PRIVATE = 2

        /**
         * 认证相册
         */
        const val PHOTO_TYPE_VERIFY = 3

        /**
         * 头像
         */
        const val PHOTO_TYPE_AVATAR = 4

        /**
         * 用于上传收入证明
         */
        const val PHOTO_TYPE_VERIFY_INCOME = 5

        /**
         * 头像：问卷页添加头像针对INS
         */
        const val PHOTO_UPLOAD_TYPE_INS = 4

        /**
         * 奢侈品认证
         */
        const val PHOTO_TYPE_LUXURIES = 9

        /**
         * //发moment 只能发一张
         */
        const val PHOTO_TYPE_MOMENT = 25

        /**
         * 上传页面支持支持编辑照片
         */
        const val SUPPORT_EDIT = "support_edit"

        const val SUPPORT_MUTABLE = "support_mutable"

        /**
         * 发blog 图片
         */
        const val PHOTO_TYPE_BLOG = 89

        /**
         * 参与竞赛
         */
        const val PHOTO_TYPE_CONTEST = 40

        /**
         * 最多选择几张，上传时使用
         */
        const val MAX_SELECTED_SIZE = "max_selected_size"
        const val SELECT_PHOTOS = "select_photos"
        const val DES_SHOW = "text_show"
        const val JUMP_TO_ADD = "jump_to_add"
        const val SHOW_BOTTOM_TIP = "show_bottom_tip"

        /**
         * 仅更新公开照片
         */
        const val PHOTO_TYPE_EDIT_PUBLIC_PHOTO = 300

        /**
         * 图片验证-重试
         */
        const val PHOTO_TYPE_VERIFY_RETRY = 200
    }

    /**
     * 编辑图片
     */
    object EditPhoto {
        const val PATH = "/common/editPhoto"
    }

    /**
     * 照片浏览器
     */
    object PhotoBrowser {

        const val PATH = "/common/photoBrowser"

        /**
         * 照片entity
         */
        const val PARAM_PHOTOS = "photos"

        /**
         * 当前photo的索引
         */
        const val PARAM_INDEX = "index"

        const val PARAM_USER_ENTITY = "user_entity"

        const val IS_PREVIEW = "is_preview"

        /**
         * An integer result code, unlike the other PhotoBrowser members, which are string keys.
         */
        const val RESULT_CLICK_REQUEST_PRIVATE_ALBUM_ACCESS = 1
    }

    /**
     * 播放视频
     */
    object PlayVideo {

        const val PATH = "/common/playVideo"

        /**
         * 用户id
         */
        const val PARAM_USER_ID = "PARAM_USER_ID"

        /**
         * 视频entity
         */
        const val PARAM_VIDEO_ENTITY = "PARAM_VIDEO_ENTITY"
    }

    /**
     * 选取地图
     */
    object ChooseLocationMap {
        const val PATH = "/common/chooseMap"
        const val RESULT_CURRENT_LOCATION = "RESULT_CURRENT_LOCATION_STR"
    }

    //举报
    object Report {
        /**
         * Report types are strings, not integers like the photo codes.
         */
        const val REPORT_PHOTO_TYPE = "5"
        const val REPORT_MOMENT_TYPE = "6"
    }


}
