/*
 * Declares fixed string keys, plus one function that builds a key from KEY_USER_ID_SAVE. Several
 * keys contain the same literal "(user_id)" text that KEY_USER_ID_SAVE holds, while others are
 * plain fixed names.
 */
package com.ralrofen.common

const val KEY_USER_ID_SAVE = "(user_id)"

/**
 * The nested template holds only a literal, so every call returns "(user_id)_KEY_WINK_SAVE". It is
 * a function rather than a const because it is composed from KEY_USER_ID_SAVE.
 */
fun getKEY_WINK() = "$KEY_USER_ID_SAVE${"_KEY_WINK_SAVE"}"

const val IM_CLIENT_ID = "client_id"

const val KEY_GOT_IT = "key_got_it"
const val KEY_IS_USER_FIRST_TIME_IN = "key_is_first_time"
const val KEY_AGREE_AGREEMENT = "key_agree_agreement"
const val KEY_LAST_LOGIN_EMAIL = "key_last_login_email"
const val KEY_BROWSE_VIEWED_ME_DIALOG = "KEY_BROWSE_VIEWED_ME_DIALOG(user_id)"
const val KEY_VERIFY_DIALOG = "KEY_VERIFY_DIALOG(user_id)"
const val KEY_SHOWED_SPARK_VERIFY = "key_showed_spark_verify_(user_id)"
const val KEY_DISCOVER_LOCATION_PERMISSION_REMIND = "KEY_DISCOVER_LOCATION_PERMISSION_REMIND(user_id)"
const val KEY_SERVER_CONFIG = "key_server_config"
const val KEY_FIRST_OPEN_TIME = "key_first_open_time"
const val KEY_INS_LONG_LIVED_TOKEN = "key_ins_long_lived_token"
const val KEY_SPARK_TIMER = "key_spark_timer"
const val KEY_GUIDE_CARD_STATUS = "key_guide_view_status"
const val KEY_OPEN_APP_TIME = "key_open_app_time"
const val KEY_CURRENT_GUIDE_VIEW = "key_current_guide_view"
const val KEY_IS_AB_TEST = "key_is_ab_test_open"
const val KEY_FIRE_BASE_TOKEN = "KEY_FIRE_BASE_TOKEN"
const val KEY_SPARK_BOOST_TIP = "KEY_SPARK_BOOST_TIP(user_id)"
const val KEY_USER_REGISTER_TIME = "key_user_register_time_(user_id)"
const val KEY_OPEN_CHAT_COUNT = "key_open_chat_count_(user_id)"
const val KEY_OPEN_PAYMENT_COUNT = "key_open_payment_count_(user_id)"
const val KEY_OPEN_PAYMENT_PAGE_COUNT = "KEY_OPEN_PAYMENT_PAGE_COUNT"
