/*
 * Shows a countdown screen driven by the remaining time in the config LiveData from
 * ServiceConfigManager. Each emission fills a circular progress view, moves a dot around the ring
 * with a ConstraintSet circle constraint, and writes the remaining milliseconds as HH:MM:SS. The
 * text and button depend on whether the current user is gold, and only non-gold users are routed
 * to the upgrade flow.
 */
package fragment

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.manager.ServiceConfigManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.widget.CircleProgressView
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.visible
import com.ralrofen.spark.R

class WaitingFragment : BaseFragment() {
    private val cpvTime: CircleProgressView by bind(R.id.cpv_time)
    private val tvCount: TextView by bind(R.id.tv_count)
    private val vPoint: View by bind(R.id.v_point)
    private val gpCount: Group by bind(R.id.gp_count)
    private val btUpgrade: Button by bind(R.id.btUpgrade)
    private val tvContent: TextView by bind(R.id.tvContent)

    override fun getLayoutResId() = R.layout.fragment_waiting

    override fun initView(root: View) {
        cpvTime.maxProgress = COUNTTIME_INTERVAL_DAY

        // A null user counts as not gold and gets the upgrade branch.
        if (UserManager.getInstance().user?.isGold() == true) {
            tvContent.text = string(R.string.waiting_content_gold)
            btUpgrade.text = string(R.string.message_now)
            btUpgrade.click {
            }
        } else {
            tvContent.text = string(R.string.three_rounds_today)
            btUpgrade.text = string(R.string.label_upgrade_now)
            btUpgrade.click {
                goUpgrade(eventName = "Spark_Unlock_Round")
            }
        }
        // Observing with viewLifecycleOwner stops updates once the fragment's view is destroyed,
        // so the bound views are not touched after that.
        ServiceConfigManager.getInstance().configLiveDate.observe(viewLifecycleOwner, Observer {
            val current = it.remainTime
            cpvTime.currentProgress = current.toFloat()

            val parent = tvCount.parent as ConstraintLayout
            vPoint.visible()
            // Place the dot on the ring at the angle matching the elapsed part of the day
            val currentProgress = current.toFloat() / cpvTime.maxProgress
            // For example, a remainTime of 6 hours gives a progress of 0.25 and an angle of 270
            // degrees.
            val circleAngle = 360 * (1 - currentProgress)

            val constraintSet = ConstraintSet().apply {
                clone(parent)
                // The radius is 24 × 2.8125 = 67.5 dp, converted to pixels and measured from the
                // centre of tvCount.
                constrainCircle(vPoint.id, tvCount.id, dp2Px(24 * 2.8125F, context), circleAngle)
            }
            // The cloned constraints only take effect on the layout once they are applied.
            constraintSet.applyTo(parent)

            // For example, 3,723,000 ms gives 1 hour, a 123,000 ms remainder, 2 minutes and 3
            // seconds, shown as "01:02:03".
            val currentTimeInHours = current / 1000 / 60 / 60
            val reminderTime = current - currentTimeInHours * 60 * 60 * 1000
            val currentTimeInMinutes = reminderTime / 1000 / 60
            val reminderSecond = (current - currentTimeInHours * 60 * 60 * 1000) / 1000 % 60

            // Values below 10 get a leading zero, and hours are not capped at 23.
            val hour = if (currentTimeInHours < 10) "0" + currentTimeInHours else currentTimeInHours
            val minute = if (currentTimeInMinutes < 10) "0" + currentTimeInMinutes else currentTimeInMinutes
            val second = if (reminderSecond < 10) "0" + reminderSecond else reminderSecond
            tvCount.text = "$hour:$minute:$second"
        })
    }

    override fun onResume() {
        super.onResume()
        AnalysisHelper.logEvent("Spark_Unlock_Page_View")
    }

    companion object {
        /**
         * One day in milliseconds (86,400,000), which is computed as an Int and then widened to
         * Long.
         */
        private const val COUNTTIME_INTERVAL_DAY = (60 * 60 * 1000 * 24).toLong()
    }

}
