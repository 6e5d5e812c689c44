/*
 * Holds route paths and extra keys for the settings module. It covers the settings page with the
 * paths of its sub-pages, feedback, advice, the block list, payment history, a web page, disabling
 * and deleting an account, and reporting. Every path starts with /setting/.
 */
package com.ralrofen.common.router

/**
 * 设置
 */
object CompSetting {

    /**
     * 设置页
     */
    object Setting {
        const val PATH = "/setting/setting"
        /**
         * KEY_START_PAGE is a key string, while the PATH_FRG_ values are route paths in the same
         * /setting/ form as PATH.
         */
        const val KEY_START_PAGE = "key_start_page"
        const val PATH_FRG_NOTIFICATION = "/setting/setting_notification"
        const val PATH_FRG_PRIVACY = "/setting/setting_privacy"
        const val PATH_FRG_EMAIL = "/setting/setting_change_email"
        const val PATH_FRG_WINK = "/setting/setting_wink"
        const val PATH_FRG_PASSWORD = "/setting/setting_change_password"
        const val PATH_FRG_FAQ = "/setting/setting_help"
        const val PATH_FRG_ABOUT = "/setting/setting_change_about"
        const val PATH_FRG_SETTING = "/setting/setting_fragment"
    }

    /**
     * 反馈
     */
    object Feedback {
        const val PATH = "/setting/feedback"
        const val KEY_OPEN_FROM = "key_open_from"
        const val KEY_FEEDBACK_EMAIL = "key_feedback_email"
    }

    /**
     * 建议
     */
    object Advice {
        const val PATH = "/setting/advice"
    }

    /**
     * 黑名单列表
     */
    object BlockList {
        const val PATH = "/setting/block_list"
    }

    /**
     * 支付历史
     */
    object PaymentHistoryList {
        const val PATH = "/setting/payment_history_list"
    }

    /**
     * 网页
     */
    object WebPage {
        const val PATH = "/setting/web_page"
        const val WEB_URL = "web_url"
        const val WEB_TITLE = "web_title"
    }

    /**
     * 禁用账号
     */
    object DisableAccount {
        const val PATH = "/setting/disable_account"
        const val DISABLE_ACCOUNT_PASSWORD = "disable_account_password"
    }


    /**
     * 删除账号
     */
    object DeleteAccount {
        const val PATH = "/setting/delete_account"
    }

    /**
     * 删除账号
     */
    object DeleteAccountOther {
        /**
         * Carries the same doc comment as DeleteAccount but has its own path, so the two routes
         * stay distinct.
         */
        const val PATH = "/setting/delete_account_other"
    }

    /**
     * 举报
     */
    object Report {
        const val PATH = "/setting/report_feedback"
        /**
         * These keys are separate from CompCommon.Report, which holds type values rather than
         * keys.
         */
        const val TYPE = "type_report"
        const val MOMENT_ID = "moment_id"
        const val USER_ID = "user_id"
    }

}
