package com.ralrofen.common.dialog

import android.content.Context
import com.ralrofen.common.R
import com.ralrofen.common.router.goUpgrade

/**
 * Today's likes are used up (type 1); the positive button leads to the upgrade page.
 */
class WinkLimitDialog(context: Context, username: String, type: Int) : CustomAlertDialog(
    context,
    context.getString(R.string.spark_wink_limit_title),
    context.getString(R.string.spark_wink_limit_content, username),
    positiveText = context.getString(R.string.label_upgrade_now),
    negativeText = context.getString(R.string.spark_later),
    onPositive = { goUpgrade() }
)
