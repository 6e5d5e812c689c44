/*
 * Holds a flat set of compile-time string constants inside the companion object of FlurryKey, with
 * no methods, no state and no call order to respect. Callers read them as FlurryKey.NAME, and
 * because each one is a const val the compiler copies the literal into every call site, so a
 * changed value only reaches code that is recompiled against this class. The inline comments
 * loosely sort them into screen and touch names, short keys such as "type" or "time", and label
 * values such as the subscription status strings. Several values repeat under different names, so
 * a received string alone does not tell which constant produced it.
 */
package com.ralrofen.common.analysis

/**
 * The class body is only its companion object, so an instance carries nothing and no code needs to
 * construct one to reach the constants.
 */
class FlurryKey {
    /**
     * From Java these const members appear as static fields on FlurryKey itself, for example
     * FlurryKey.KEY_APP_START, without going through Companion.
     */
    companion object {
        //Event
        const val KEY_APP_START = "App_Start"
        //Pay Event
        const val PAY_FAILURE = "Pay_Failure"

        /**
         * Forms a success and failure pair with PAY_FAILURE above; the two strings differ, so a
         * caller chooses one by the outcome it reports.
         */
        const val PAY_SUCCESSFUL = "Pay_Successful"

        //Pay Event
        const val PAY_FAILURE_50_PERCENT = "Pay_Failure_50%"

        /**
         * The 50% pair repeats the base pay names with "_50%" appended. The percent sign is
         * literal text, so "Pay_Successful_50%" never equals "Pay_Successful".
         */
        const val PAY_SUCCESSFUL_50_PERCENT = "Pay_Successful_50%"
        //Still Pay
        const val STILL_PAY = "Still_Pay"


        /**
         * The value is all uppercase, while most of its neighbours mix case. String equality in
         * Kotlin is case-sensitive, so "MATCH_DIALOG_SEND" and "Match_Dialog_Send" count as
         * different values.
         */
        const val MATCH_DIALOG_SEND = "MATCH_DIALOG_SEND"
        const val MESSAGE_SEND = "Message_Send"

        const val ME_PRIVILEGE_PAGE_VIEW = "My_Privilege_Page_View"

        /**
         * This is one of the seven ME_PRIVILEGE_GOLD_STATUS_ labels; the other six are declared
         * together further down.
         */
        const val ME_PRIVILEGE_GOLD_STATUS_NEVER_PREMIUM = "Never premium"

        const val KEY_AGE_RANGE = "age_range"
        /**
         * The eight OPEN_FROM_ constants that follow hold origin labels. Which key they are paired
         * with is left to the caller, since nothing here links a value to a key.
         */
        const val OPEN_FROM_CONVERSATION_LIST = "Message_List"
        const val OPEN_FROM_SPARK_VIDEO = "Spark_Video"
        const val OPEN_FROM_SPARK_MATCH = "Spark_Match"
        /**
         * This differs from OPEN_FROM_SPARK_MATCH only by the "_LIST" suffix. A prefix test with
         * "Spark_Match" therefore matches both values, and only full equality tells them apart.
         */
        const val OPEN_FROM_SPARK_MATCH_LIST = "Spark_Match_LIST"
        const val OPEN_FROM_SPARK_MY_LIKE = "Spark_My_Like"
        const val OPEN_FROM_USER_PROFILE = "UserProfile"
        const val OPEN_FROM_OFFLINE_PUSH = "Offline_Push"
        const val OPEN_FROM_BLOCKED_WINK = "Blocked_Wink"
        //Home Page Event
        const val MATCHES_PAGE_VIEW = "Matches_Page_View"
        const val MESSAGES_PAGE_VIEW = "Messages_Page_View"
        const val SPARK_PAGE_VIEW = "Spark_Page_View"
        const val ME_ME_PAGE_VIEW = "Me_Me_Page_View"
        //Edit Profile page
        const val EDIT_PROFILE_PAGE_VIEW = "Edit_Profile_Page_View"
        /**
         * The edit-profile values follow the shape "Edit_Profile_<part>_<action>"; for example
         * "Edit_Profile_Ins_Connect_Touch" and its disconnect twin differ in a single word.
         */
        const val EDIT_PROFILE_OPTION_VIEW = "Edit_Profile_Option_View"
        const val EDIT_PROFILE_ABOUT_ME_EDIT = "Edit_Profile_About_Me_Edit"
        const val EDIT_PROFILE_HEADLINE_EDIT = "Edit_Profile_Headline_Edit"
        const val EDIT_PROFILE_MY_HOBBIES_EDIT = "Edit_Profile_My_Hobbies_Edit"
        const val EDIT_PROFILE_QUESTION_ANSWERED = "Edit_Profile_Question_Answered"
        const val EDIT_PROFILE_MY_PERSONALITY = "Edit_Profile_My_Edit_Profile_My_personality"
        const val EDIT_PROFILE_ABOUT_MY_MATCH_EDIT = "Edit_Profile_About_My_Match_Edit"
        const val EDIT_PROFILE_PUBLIC_PRIVATE_TOUCH = "Edit_Profile_Public_Private_Touch"
        const val EDIT_PROFILE_GRID_UPLOAD_TOUCH= "Edit_Profile_Grid_Upload_Touch"
        const val EDIT_PROFILE_PREVIEW = "Edit_Profile_Preview"
        const val EDIT_PROFILE_NICKNAME = "Edit_Profile_Nickname"
        const val EDIT_PROFILE_INCOME = "Edit_Profile_Income"
        const val EDIT_PROFILE_INS_CONNECT_TOUCH = "Edit_Profile_Ins_Connect_Touch"
        const val EDIT_PROFILE_INS_DISCONNECT_TOUCH = "Edit_Profile_Ins_Disconnect_Touch"
        //Photo
        const val PHOTO_PUBLIC_GRID_UPLOAD_TOUCH = "Photo_Public_Grid_Upload_Touch"
        /**
         * The four photo upload names vary along two choices, Public or Private and Grid or Top,
         * which gives 2 × 2 = 4 distinct strings.
         */
        const val PHOTO_PUBLIC_TOP_UPLOAD_TOUCH = "Photo_Public_Top_Upload_Touch"
        const val PHOTO_PRIVATE_GRID_UPLOAD_TOUCH = "Photo_Private_Grid_Upload_Touch"
        const val PHOTO_PRIVATE_TOP_UPLOAD_TOUCH = "Photo_Private_Top_Upload_Touch"

        //Key
        const val TYPE_ONLINE = "Online"
        const val TYPE_PREMIUM = "Premium"
        /**
         * "Verified" is also the value of ME_VERIFICATION_STATE_VERIFIED, so the two constants
         * compare equal and either spelling produces the same text.
         */
        const val TYPE_VERIFIED = "Verified"
        /**
         * Unlike the capitalised TYPE_ values beside it, this one is lowercase with underscores,
         * so it will not match a case-sensitive comparison against "Type_Hidden_Except_Liked".
         */
        const val TYPE_HIDDEN_EXCEPT_LIKED = "type_hidden_except_liked"
        /**
         * KEY_TYPE further down holds the same "type" string, so TYPE == KEY_TYPE is true and the
         * two can be swapped without changing any output.
         */
        const val TYPE = "type"
        const val MATCHES_LIST_WINK_TOUCH = "Matches_List_Wink_Touch"
        const val MATCHES_LIST_MESSAGE_TOUCH = "Matches_List_Message_Touch"
        const val CHAT_MESSAGE_SENT_SUCCESSFUL = "Chat_Message_Sent_Successful"
        const val CHAT_PICTURES_SENT_SUCCESSFUL = "Chat_Pictures_Sent_Successful"
        const val MATCHES_LIST_PAGE_VIEW = "Matches_List_Page_View"
        const val LIKES_ME_BUTTON = "Likes_Me_Button"
        const val SEE_MORE_LIKES = "See_More_Likes"
        const val LIKES_ME_CARD_LEARN_MORE = "Likes_Me_Card"
        const val VISITED_ME_BUTTON = "Visited_Me_Button"
        const val VISITED_ME_CARD = "Visited_Me_Card"
        /**
         * The verification strings share the "Verifications_" prefix, but the constant for the
         * touch and the one for the page view are spelled differently, one with "Me_" and one
         * without.
         */
        const val ME_VERIFICCATION_TOUCH = "Me_Verifications_Touch"
        const val ME_VERIFICATION_PAGE_VIEW = "Verifications_Page_View"
        /**
         * Several values in this run mix spaces and underscores. "Verifications_ID
         * Card_page_view", for example, contains one space, so any code that builds or parses
         * these names must keep the exact spacing and casing.
         */
        const val ME_VERIFICATION_ID_CARD_PAGE_VIEW = "Verifications_ID Card_page_view"
        const val ME_VERIFY_UPLOAD_ID_CARD_SUCCESSFUL = "Verifications_Upload ID Card_Upload_Successful"
        const val ME_VERIFY_VIDEO_PAGE_VIEW = "Verifications_video_page_view"

        const val ME_VERIFY_VIDEO_HELP_PAGE_VIEW = "Verifications_Video help_Page_view"

        const val ME_VERIFY_VIDEO_HELP_CONTINUE = "Verifications_video help_continue"

        const val ME_VERIFY_VIDEO_UPLOAD_SUCCESS_PAGE_VIEW = "Verifications_Video_Upload Success_Page view"

        const val ME_VERIFICATION_EMAIl = "Verifications_Email_Verify"
        const val ME_VERIFICATION_CHOOSE_TYPE = "Verifications_Choose_verify_type"
        const val ME_MY_PRIVILEGE_TOUCH = "Me_My_Privilege_Touch"
        const val ME_EDIT_PROFILE_TOUCH = "Me_Edit_Profile_Touch"
        const val ME_UPLOAD_PHOTO_TOUCH = "Me_Upload_Photo_Touch"

        const val ME_SETTING_TOUCH = "Me_Settings_Touch"

        const val DISCOVER_SPARK_PHOTO_USER_PROFILE = "Discover_Spark_Photo_User_profile"
        const val DISCOVER_SPARK_LIKES_ME_VIEW = "Discover_Spark_Likes_me_View"
        const val DISCOVER_SPARK_LIKES_ME_PURCHASE = "Discover_Spark_Likes_me_Purchase"
        const val DISCOVER_SPARK_MUTUAL_MATCHES = "Discover_Spark_Mutual_matches"
        const val ME_BLOGS_MOMENTS_TOUCH = "Me_Blogs_Moments_Touch"
        /**
         * "Page From" and "State" read as keys, and the two constants below hold values for
         * "State". Nothing here enforces that pairing; it holds only as far as callers use them
         * that way.
         */
        const val ME_VERIFICATION_FROM = "Page From"
        const val ME_VERIFICATION_STATE = "State"
        const val ME_VERIFICATION_STATE_VERIFIED = "Verified"
        /**
         * "Failed" is also the value of KEY_FAILED and FAILED further down, so all three constants
         * produce an identical string.
         */
        const val ME_VERIFICATION_STATE_FAILED = "Failed"

        /**
         * The four Verify_Pop_ names are written in the same mixed case as their values, and each
         * name equals its own string.
         */
        const val Verify_Pop_View = "Verify_Pop_View"
        const val Verify_Pop_Verify_Touch = "Verify_Pop_Verify_Touch"
        const val Verify_Pop_Verify_Result = "Verify_Pop_Verify_Result"
        const val Verify_Pop_Submit_Success = "Verify_Pop_Submit_Success"

        const val DISCOVER_FILTERS_FOR_INCOME = "Discover_Filters_For_Income"

        const val USER_VERIFY_INCOME = "user_verify_income"

        /**
         * "Verified Type" is followed by exactly two values, "ID Card" and "Video", and both of
         * those contain either a space or a capital.
         */
        const val ME_VERIFICATION_VERIFY_TYPE = "Verified Type"
        const val ME_VERIFICATION_VERIFY_TYPE_ID_CARD = "ID Card"
        const val ME_VERIFICATION_VERIFY_TYPE_VIDEO = "Video"

        /**
         * Together with the one declared earlier, the ME_PRIVILEGE_GOLD_STATUS_ set has seven
         * labels: Never premium, Premium non-android, Expired, Premium auto-off, Premium auto-on,
         * Grace period and ON HOLD. Casing varies across the set, and "ON HOLD" is fully
         * uppercase.
         */
        const val ME_PRIVILEGE_GOLD_STATUS_NO_ANDROID_PREMIUM = "Premium non-android"
        const val ME_PRIVILEGE_GOLD_STATUS_EXPIRED = "Expired"

        const val ME_PRIVILEGE_GOLD_STATUS_PREMIUM_CANCELED = "Premium auto-off"

        const val ME_PRIVILEGE_GOLD_STATUS_PREMIUM_NOT_CANCEL = "Premium auto-on"

        const val ME_PRIVILEGE_GOLD_STATUS_GRACE_PERIOD = "Grace period"
        const val ME_PRIVILEGE_GOLD_STATUS_ON_HOLD = "ON HOLD"
        //key
        const val KEY_GENDER = "gender"
        /**
         * The lowercase keys from KEY_GENDER to KEY_REGISTER_TIME are single words or snake_case.
         * KEY_TYPE in this group repeats the "type" already held by TYPE.
         */
        const val KEY_SKIP = "skip"
        const val KEY_TYPE = "type"
        const val KEY_TIME = "time"
        const val KEY_FILLED = "filled"
        const val KEY_FROM = "from"
        const val KEY_REGISTER_TIME = "register_time"

        //Key
        const val KEY_RESULT = "Result"

        /**
         * Success has two distinct spellings, "Successful" here and "Success" in SUCCESS below, so
         * KEY_SUCCESSFUL == SUCCESS is false.
         */
        const val KEY_SUCCESSFUL = "Successful"

        const val KEY_FAILED = "Failed"

        const val SUCCESS = "Success"

        /**
         * FAILED and KEY_FAILED share "Failed", whereas their success counterparts do not share a
         * string. A check for either failure constant therefore accepts both.
         */
        const val FAILED = "Failed"
        //Key Value
        const val KEY_GOLD = "gold"
        /**
         * The welcome and login strings stay within one screen's prefix each, "Welcome_" or
         * "Login_", apart from ANONYMOUS_VIEW, which is lowercase.
         */
        const val WELCOME_PAGE_VIEW = "Welcome_Page_View"
        const val WELCOME_PAGE_VIEW_NEW = "Welcome_Page_View_New"
        const val WELCOME_FB_LOGIN_TOUCH = "Welcome_FB_login_Touch"
        const val WELCOME_GOOGLE_LOGIN_TOUCH = "Welcome_Google_login_Touch"
        const val WELCOME_EMAIL_LOGIN_TOUCH = "Welcome_Email_Login_Touch"
        const val WELCOME_REGISTER_TOUCH = "Welcome_Register_Touch"
        const val WELCOME_PAGE_WANDER_AROUND = "Welcome_Page_Wander_Around"
        const val LOGIN_EMAIL_PAGE_VIEW = "Login_Email_Page_View"
        const val LOGIN_SUCCESSFUL = "Login_Successful"
        const val LOGIN_FAILURE_ERRORS = "Login_Failure_errors"
        const val ANONYMOUS_VIEW = "anonymous_view"
        const val USER_PROFILE_PAGE_VIEW = "User_Profile_Page_View"
        const val USER_PROFILE_REQUEST_PRIVATE_SUCCESSFUL = "User_profile_Request_Private_Successful"
        const val USER_PROFILE_SHARE_PRIVATE_SUCCESSFUL = "User_profile_Share_Private_Successful"
        const val USER_PROFILE_LIKE_SUCCESSFUL = "User_profile_Like_Successful"
        const val USER_PROFILE_WINK_SUCCESSFUL = "User_profile_Wink_Successful"
        const val USER_PROFILE_MESSAGE_TYPE = "User_profile_Message_Type"
        const val USER_PROFILE_MATCHES = "User_profile_Matches"
        const val USER_PROFILE_VIDEO_VIEW = "User_Profile_Video_View"
        const val USER_PROFILE_VIDEO_VIEW_LARGE_MODE = "User_Profile_Video_View_Large_Mode"
        const val USER_PROFILE_INS_PHOTO_VIEW = "User_profile_Ins_Photo_View"

        /**
         * This value does not start with the "User_profile_" prefix used above, so a prefix test
         * on "User_profile_" leaves it out. USER_PROFILE_INTERESTED near the end behaves the same
         * way.
         */
        const val USRE_PROFILE_MESSAGE_QUICK = "Useprofile_Message quick"
        const val PHOTO_UPLOAD_PUBLIC_PHOTO = "Photo_Upload_Public_Photo"
        const val PHOTO_UPLOAD_PRIVATE_PHOTO = "Photo_Upload_Private_Photo"
        const val ME_PRIVILEGE_PAGE_BUTTON_TOUCH = "My_Privilege_Button_Touch"
        const val MY_PRIVILEGE_UPGRADE_NOW = "MY_Privilege_Upgrade_Now"
        const val WINK_UPGRADE_BUTTON = "Wink_Upgrade_Button"
        const val ABANDON_MESSAGE = "Abandon_Message"
        const val UPGRADE_PAGE_OPEN = "Upgrade_Page_Open"

        const val UPGRADE_NOW_TOUCH = "Upgrade_Now_Touch"
        const val UPGRADE_ABANDON_MESSAGE_PAGE_SHOW = "Upgrade_Abandon_Message_Page_Show"

        const val UPGRADE_STILL_PAY_SHOW = "Upgrade_Still_Pay_Show"
        const val UPGRADE_STILL_PAY_CONTINUE_TOUCH = "Upgrade_Still_Pay_Continue_Touch"
        //Key Event
        const val MY_MY_BOOST_PAGE_VIEW = "My_My_Boost_Page_View"

        const val ME_BOOST_TOUCH = "Me_My_Boost_Touch"

        const val ME_UPGRADE_PREMIUM = "Me_Upgrade_Premium"

        const val UPGRADE_PAGE_OPEN_50_PERCENT = "Upgrade_Page_Open_50%"

        /**
         * The "Key_" strings in this run, such as "Key_Page_50%_Page_From", are parameter-style
         * names that include "50%" as literal text, not as a computed fraction.
         */
        const val KEY_PAGE_50_PERCENT_PAGE_FROM = "Key_Page_50%_Page_From"

        const val KEY_PAGE_50_PERCENT_CONTINUE_TYPE = "Key_Page_50%_Continue_Type"

        const val KEY_PAY_SUCCESSFUL_TYPE = "Key_Pay_Successful_Type"

        const val KEY_PAGE_CONTINUE_TYPE = "Key_Page_Continue_Type"

        const val KEY_PAY_50_PERCENT_SUCCESSFUL_TYPE = "Key_Pay_50%_Successful_Type"

        const val KEY_PAY_50_PERCENT_FAILURE_TYPE = "Key_Pay_50%_Failure_Type"

        const val Upgrade_Now_Touch_50_PERCENT = "Upgrade_Now_Touch_50%"

        /**
         * "Key gold" and the "gold" of KEY_GOLD are distinct strings; neither can stand in for the
         * other.
         */
        const val KEY_KEY_GOLD = "Key gold"

        const val KEY_PAY_50_PERCENT_SUCCESSFUL_FROM = "Key_Pay_50%_Successful_From"


        const val Key_Pay_50_PERCENT_Successful_Time = "Key_Pay_50%_Successful_Time"

        const val KEY_PAGE_OPEN_FROM = "Key_Page_Open_From"

        /**
         * The value contains a space inside "Login in", so it must be reproduced exactly wherever
         * it is compared.
         */
        const val KEY_PAY_APP_LOGIN_IN_SHOW = "App_Login in_Show"

        const val SPARK_BOOSTS_BTN = "Spark_boosts_btn"

        const val SPARK_VIDEO_BTN = "Spark_video_btn"

        const val SPARK_REWIND = "Spark_rewind"

        const val SPARK_UNLOCK_PAGE_VIEW = "Spark_Unlock_Page_View"
        const val SPARK_UNLOCK_ROUND = "Spark_Unlock_Round"

        const val BOOST_RESULT_SHOW = "Boost_Result_Show"

        const val KEY_PAY_50_PERCENT_FAILURE_FROM = "Key_Pay_50%_Failure_From"

        /**
         * These Edit_Profile video names keep the mixed case of their values, and each name
         * matches its string character for character.
         */
        const val Edit_Profile_My_video_Take_page_view = "Edit_Profile_My_video_Take_page_view"
        const val Edit_Profile_My_video_Album_Page_View = "Edit_Profile_My_video_Album_Page_View"
        const val Edit_Profile_Post_Video_Page_View = "Edit_Profile_Post_Video_Page_View"
        const val Edit_Profile_Post_Video_Page_Post = "Edit_Profile_Post_Video_Page_Post"
        const val Edit_Profile_My_Video_Upload = "Edit_Profile_My_Video_Upload"
        const val CHAT_VIDEO_CHAT_TOUCH = "Chat_Video_Chat_Touch"

        const val CHAT_VIDEO_CHAT_WAIT_PAGE_VIEW = "Chat_Video_Chat_Wait_Page_View"

        const val CHAT_VIDEO_CHAT_WAIT_CANCEL = "Chat_Video_Chat_Wait_Cancel"

        const val CHAT_VIDEO_CHAT_INCOMING_CALL_PAGE_VIEW= "Chat_Video_Chat_Incoming_Call_Page_View"
        const val CHAT_VIDEO_CHAT_INCOMING_CALL_REFUSE = "Chat_Video_Chat_Incoming_Call_Refuse"
        const val CHAT_VIDEO_CHAT_INCOMING_CALL_ACCEPT = "Chat_Video_Chat_Incoming_Call_Accept"
        /**
         * The video chat strings trace a call from touch and wait screen through refuse, accept or
         * success. Each step is a separate constant, and nothing here enforces their order.
         */
        const val CHAT_VIDEO_CHAT_SUCCESSFUL = "Chat_Video_Chat_Successful"

        const val CHAT_OPEN = "Chat_Open"


        const val CHAT_ICE ="Chat_ice"
        /**
         * The value ends in a colon with no trailing space, so appending text directly gives, for
         * example, "Content:" + "Hi" = "Content:Hi".
         */
        const val CHAT_ICE_CONTENT_KEY = "Content:"

        const val CHAT_ICE_TOUCH ="Chat_ice_Touch"

        const val CHAT_ICE_VIEW= "Chat_ice_View"

        const val CHAT_ICE_CONTENT_TOUCH = "Chat_ice_Content_Touch"


        /**
         * The three relationship values "Matches", "My_Likes" and "Likes_Me" are bare labels
         * without the "Chat_" prefix of the names around them.
         */
        const val CHAT_SENT_RELATIONSHIP_MATCHES = "Matches"

        const val CHAT_SENT_RELATIONSHIP_MY_LIKES = "My_Likes"

        const val CHAT_SENT_RELATIONSHIP_LIKES_ME = "Likes_Me"

        const val CHAT_SEND_PREMIUM = "Chat_Send_Premium"

        /**
         * Each Chat_Send_Premium or Chat_Send_Standard string has a "_Successful" twin, so an
         * attempt and its success are reported under different names.
         */
        const val CHAT_SEND_PREMIUM_SUCCESSFUL = "Chat_Send_Premium_Successful"

        const val CHAT_TAKE_PHOTO_STANDARD = "Chat_Take_Photo_Standard"

        const val  CHAT_TAKE_PHOTO_PREMIUM = "Chat_Take_Photo_Premium"

        const val CHAT_UPGRADE_NOW_TOUCH = "Chat_Upgrade_Now_Touch"

        const val CHAT_SEND_STANDARD = "Chat_Send_Standard"

        const val CHAT_SEND_STANDARD_SUCCESSFUL = "Chat_Send_Standard_Successful"

        /**
         * These provider values are just "Facebook" and "Google", with no event prefix.
         */
        const val REGISTER_FACEBOOK = "Facebook"
        const val REGISTER_GOOGLE = "Google"
        /**
         * The registration values embed step words such as Second, Third, Forth, Five, Sixth,
         * Seventh and Eighth. Declaration order has no runtime meaning here; for example, the
         * Seventh constants sit after the Eighth ones.
         */
        const val REGISTER_SECOND_PASSWORD_PAGE_OPEN  = "Register_Second_Password_Page_Open"

        const val REGISTER_THIRD_NICKNAME_PAGE_OPEN  = "Register_Third_Nickname_Page_Open"

        const val REGISTER_SECOND_PASSWORD_BACK_TOUCH = "Register_Second_Password_Back_Touch"

        const val REGISTER_SECOND_PASSWORD_CONTINUE_TOUCH ="Register_Second_Password_Continue_Touch"

        const val REGISTER_THIRD_NICKNAME_BACK_TOUCH  = "Register_Third_Nickname_Back_Touch"

        const val REGISTER_THIRD_NICKNAME_CONTINUE_TOUCH ="Register_Third_Nickname_Continue_Touch"
        const val REGISTER_FORTH_BIRTHDAY_PAGE_OPEN = "Register_Forth_Birthday_Page_Open"
        const val REGISTER_FORTH_GENDER_PAGE_OPEN = "Register_Forth_Gender_Page_Open"
        const val REGISTER_FORTH_BIRTHDAY_CONTINUE_TOUCH = "Register_Forth_Birthday_Continue_Touch"
        const val REGISTER_FORTH_GENDER_BACK_TOUCH = "Register_Forth_Gender_Back_Touch"

        const val REGISTER_FORTH_BIRTHDAY_BACK_TOUCH = "Register_Forth_Birthday_Back_Touch"
        const val REGISTER_FORTH_GENDER_CONTINUE_TOUCH = "Register_Forth_Gender_Continue_Touch"

        const val REGISTER_GENDER_SEEKING_PAGE_OPEN = "Register_Gender_Seeking_Page_Open"
        const val REGISTER_GENDER_SEEKING_CONTINUE_TOUCH = "Register_Gender_Seeking_Continue_Touch"
        const val REGISTER_FIVE_LOOKING_FOR_GENDER_PAGE_OPEN = "Register_Five_Looking_for_Gender_Page_Open"
        /**
         * Its value is the "Back_Touch" string, the counterpart of the "Continue_Touch" value
         * declared two lines below.
         */
        const val REGISTER_FIVE_LOOKING_FOR_GENDER_TOUCH = "Register_Five_Looking_for_Gender_Back_Touch"

        const val REGISTER_FIVE_LOOKING_FOR_GENDER_CONTINUE_TOUCH = "Register_Five_Looking_for_Gender_Continue_Touch"

        const val REGISTER_INFORMATION_ABOUT_ME_PAGE_OPEN ="Register_Information_About_Me_Page_Open"

        const val REGISTER_INFORMATION_ABOUT_MY_MATCH_PAGE_OPEN = "Register_Information_About_My_Match_Page_Open"
        const val REGISTER_INFORMATION_HEADLINE_PAGE_OPEN = "Register_Information_Headline_Page_Open"
        const val REGISTER_SIXTH_LOCATION_PAGE_OPEN = "Register_Sixth_Location_Page_Open"
        const val REGISTER_SIXTH_LOCATION_CONTINUE_TOUCH = "Register_Sixth_Location_Continue_Touch"
        const val REGISTER_SIXTH_LOCATION_BACK_TOUCH = "Register_Sixth_Location_Back_Touch"
        const val REGISTER_EIGHTH_INFORMATION_PAGE_OPEN = "Register_Eighth_Information_Page_Open"
        const val REGISTER_EIGHTH_INFORMATION_CONTINUE_TOUCH = "Register_Eighth_Information_Continue_Touch"
        const val REGISTER_SEVENTH_UPLOAD_PHOTO_PAGE_OPEN = "Register_Seventh_Upload_photo_Page_Open"
        const val REGISTER_SEVENTH_UPLOAD_PHOTO_CONTINUE_TOUCH = "Register_Seventh_Upload_photo_Continue_Touch"
        const val REGISTER_SEVENTH_UPLOAD_PHOTO_BACK_TOUCH = "Register_Seventh_Upload_photo_Back_Touch"

        const val REGISTER_SEVENTH_REG_SUCCESSFUL = "Register_Seventh_Reg_successful"
        /**
         * "Wander_Around" is a bare label, distinct from the "Welcome_Page_Wander_Around" and
         * "Register_Wander_Around_" names.
         */
        const val REGISTER_WANDER_AROUND = "Wander_Around"
        const val REGISTER_WANDER_AROUND_PAGE_OPEN = "Register_Wander_Around_Page_Open"
        const val REGISTER_WANDER_AROUND_JOIN_TOUCH = "Register_Wander_Around_Join_Touch"
        const val REGISTER_WANDER_AROUND_PROFILE_OPEN = "Register_Wander_Around_Profile_Open"
        const val REGISTER_WANDER_AROUND_CONFIRM_SHOW = "Register_Wander_Around_Confirm_Show"
        const val REGISTER_WANDER_AROUND_CONFIRM_JOIN_TOUCH = "Register_Wander_Around_Confirm_Join_Touch"

        const val MESSAGES_LIST_TYPE = "Messages_List_Type"

        /**
         * The FILTER_ family is separate from the DISCOVER_FILTERS_FOR_ family further down.
         * "Filter_Smoking" and "Discover_Filters_For_Smoking", for example, never compare equal.
         */
        const val FILTER_MILE = "Filter_Mile"

        const val FILTER_PHOTO_ONLY = "Filter_Photo_Only"

        const val FILTER_CITY = "Filter_City"

        const val FILTER_HEIGHT = "Filter_Height"

        const val FILTER_RELIGION = "Filter_Religion"

        const val FILTER_ETHNICITY = "Filter_Ethnicity"

        const val FILTER_SMOKING = "Filter_Smoking"

        const val BOOST_USE_SUCCESSFUL_GOT_IT = "Boost_use_successful_got_it"
        const val BOOST_USE_BOOST_BUTTON = "My_My_Boost_Use_Touch"

        /**
         * This value contains a space, as does UPLOAD_RESULT ("Upload Result"); both are distinct
         * from KEY_RESULT's plain "Result".
         */
        const val CONNECT_RESULT = "Connect Result"

        const val PHOTO_ALLOW_REQUEST_PRIVATE = "Photo_Allow_Request_Private"

        const val MESSAGE_SUPPORT_TOUCH  = "Message_Support_Touch"
        const val SETTINGS_UPGRADE = "Settings_Upgrade"
        const val SETTINGS_DATING_ADVICE = "Settings_Dating_Advice"
        /**
         * This value is fully uppercase, while the other Hide_ strings here use mixed case.
         */
        const val HIDE_FROM_ALL = "HIDE_FROM_ALL"
        const val HIDE_FROM_CURRENT_LOCATION = "Hide_From_Current_Location"

        const val HIDE_FROM_GENDER = "Hide_From_Gender"

        const val HIDE_ONLINE_STATUS = "Hide_Online_Status"
        const val HIDE_FROM_MAN = "Hide_From_Man"
        const val HIDE_FROM_WOMAN = "Hide_From_Woman"

        const val MESSAGE_VIDEO_CHAT = "Message_Video_Chat"
        const val DISCOVER_SPARK = "Discover_Spark"

        const val DISCOVER_SPARK_START = "Discover_Spark_Start"

        const val DISCOVER_SPARK_LIKES_DISLIKES = "Discover_Spark_Likes_Dislikes"
        const val SPARK_MY_LIKES_PAGE_VIEW = "Spark_My_Likes_Page_View"

        const val SPARK_MY_LIKES_WINK = "Spark_My_Likes_Wink"
        const val SPARK_MY_LIKES_MESSAGE = "Spark_My_Likes_Message"

        const val SPARK_WHO_LIKES_ME = "Spark_who_likes_me"

        const val SPARK_LIKES_ME_PAGE_VIEW = "Spark_Likes_Me_Page_View"
        const val SPARK_LIKES_ME_DISLIKE = "Spark_Likes_Me_Dislike"

        const val SPARK_LIKES_ME_LIKE = "Spark_Likes_Me_Like"
        const val Boost_Result_Confirm = "Boost_Result_Confirm"
        const val SPARK_MATCH_SEND = "Spark_Match_Send"

        const val BOOST_LIST_PAGE_VIEW = "Boost_list_page_view"

        const val DISCOVER_VISITED_ME_SEE_ALL = "Discover_Visited_me_See_all"

        const val DISCOVER_VISITED_ME_VIEW = "Discover_Visited_me_View"

        const val CONTACTS_GET_BOOST_PAGE_VIEW = "Contacts_Get_boost_Page_View"
        const val CONTACTS_GET_BOOST_TOUCH  = "Contacts_Get_boost_Touch"
        const val RIGHTS_GET_MORE_PRIVILEGE_SEE_ALL = "Rights_Get_More_Privilege_See_All"

        const val RIGHTS_GET_MORE_PRIVILEGE_UPGRADE  = "Rights_Get_More_Privilege_Upgrade"

        const val RIGHTS_GET_MORE_PRIVILEGE_SHOW  = "Rights_Get_More_Privilege_Show"

        const val CONTACTS_LIKES_ME_CARD_TOUCH = "Contacts_Likes_me_Card_Touch"

        const val CONTACTS_LIKES_ME_PAGE_VIEW = "Contacts_Likes_Me_Page_View"

        const val CONTACTS_LIKES_ME_LIKE = "Contacts_Likes_Me_Like"

        const val CONTACTS_LIKES_ME_DISLIKE = "Contacts_Likes_Me_Dislike"
        /**
         * The Browse visited-me values contain spaces ("Visited me", "See all"), while the
         * Discover and Contacts equivalents use underscores only.
         */
        const val BROWSE_VISITED_ME_SEE_ALL = "Browse_Visited me_See all"

        const val BROWSE_VISITED_ME_CARD = "Browse_Visited me_Card"
        const val CONTACTS_VIEWED_ME_PAGE_VIEW = "Contacts_Viewed_me_Page_View"
        const val CONTACTS_VIEWED_ME_CARD_TOUCH = "Contacts_Viewed_me_Card_Touch"

        const val CONTACT_BOOST = "Contact_Boost"
        const val MATCHES_PAGE_ICEBREAKER_TOUCH = "Matches_Page_icebreaker_Touch"

        const val MATCHES_PAGE_ICEBREAKER_SEND_TOUCH = "Matches_Page_icebreaker_Send_Touch"

        const val MESSAGES_INTERACTIVE_NOTIFICATION_PAGE_VIEW = "Messages_Interactive_notification_Page_View"

        const val BROWSE_PAGE_VIEW = "Browse_Page_View"

        const val BROWSE_UPGRADE_BANNER_VIEW = "Browse_Upgrade_Banner_View"

        const val BROWSE_UNLIMITED_MESSAGE_BANNER = "Browse_Unlimited_Message_Banner"

        const val BROWSE_UNLIMITED_MESSAGE_VIEW = "Browse_Unlimited_Message_View"

        const val BROWSE_VIDEO_CHAT_BANNER = "Browse_Video_Chat_Banner"

        const val BROWSE_FILTERS_PAGE_VIEW  = "Browse_Filters_Page_View"
        const val BROWSE_DISTANCE_BANNER  = "Browse_Distance_Banner"

        const val BROWSE_ADVANCED_FILTERS_BANNER  = "Browse_Advanced_Filters_Banner"

        /**
         * The DISCOVER_FILTERS_FOR_ strings all start with "Discover_Filters_For_" and continue
         * with mixed casing, for example "LivingWith" and "only_Photo_only".
         */
        const val DISCOVER_FILTERS_FOR_SORT  = "Discover_Filters_For_Sort"

        const val DISCOVER_FILTERS_FOR_LIVINGWITH  = "Discover_Filters_For_LivingWith"
        const val DISCOVER_FILTERS_FOR_SMOKING = "Discover_Filters_For_Smoking"
        const val DISCOVER_FILTERS_FOR_RELIGION = "Discover_Filters_For_Religion"

        const val DISCOVER_FILTERS_FOR_ETHNICITY = "Discover_Filters_For_Ethnicity"

        const val DISCOVER_FILTERS_FOR_HEIGHT = "Discover_Filters_For_Height"

        const val DISCOVER_FILTERS_FOR_ONLY_PHOTO_ONLY = "Discover_Filters_For_only_Photo_only"
        const val BROWSE_VERIFIED_MAN = "Browse_Verified_MAN"

        const val BROWSE_VERIFIED_WOMAN = "Browse_Verified_WOMAN"
        /**
         * Each of the six BEGINNER_ constants, from here through BEGINNER_CHAT, holds a value
         * starting with "Beginner_guide_", whatever word its name uses.
         */
        const val BEGINNER_BROWSE = "Beginner_guide_Browse_Touch"

        const val BEGINNER_LIKE_CLICK = "Beginner_guide_Spark_Like"

        const val BEGINNER_DISLIKE_CLICK="Beginner_guide_Spark_Dislike"

        const val BEGINNER_SCROLL_DOWN = "Beginner_guide_Decline_Touch"

        const val BEGINNER_LIKED_ME  = "Beginner_guide_My_Like_Touch"

        const val BEGINNER_CHAT = "Beginner_guide_Message_Touch"
        /**
         * Two email registration families exist, "Register_Email_" and "Register_First_Email_",
         * each with Page_Open, Back_Touch and Continue_Touch, and none of the six strings repeats.
         */
        const val REGISTER_EMAIL_PAGE_OPEN = "Register_Email_Page_Open"

        const val REGISTER_EMAIL_BACK_TOUCH = "Register_Email_Back_Touch"

        const val REGISTER_EMAIL_CONTINUE_TOUCH  = "Register_Email_Continue_Touch"

        const val REGISTER_FIRST_EMAIL_CONTINUE_TOUCH = "Register_First_Email_Continue_Touch"

        const val REGISTER_FIRST_EMAIL_BACK_TOUCH = "Register_First_Email_Back_Touch"
        const val REGISTER_FIRST_EMAIL_PAGE_OPEN = "Register_First_Email_Page_Open"

        /**
         * The value is "Login_Page", without the "Register_" prefix the name suggests.
         */
        const val REGISTER_LOGIN_PAGE = "Login_Page"

        const val UPLOAD_RESULT = "Upload Result"

        const val USER_PROFILE_INTERESTED = "Userprofile_Interest"

        /**
         * The last constant in the companion; like every other one here it is a plain string
         * literal with no logic attached.
         */
        const val  DISCOVER_SPARK_UPLOAD_PHOTO = "Discover_Spark_Upload_Photo"

    }

}
