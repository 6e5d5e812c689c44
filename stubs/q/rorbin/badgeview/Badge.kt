// Stands in for the q.rorbin BadgeView library (not served from Maven Central): a small
// replacement with the members the app calls.
package q.rorbin.badgeview

import android.view.View

/** A number badge drawn over a target view. */
interface Badge {
    fun bindTarget(target: View): Badge
    fun setBadgeNumber(number: Int): Badge
    fun setBadgeGravity(gravity: Int): Badge
    fun setGravityOffset(offsetX: Float, offsetY: Float, isDpValue: Boolean): Badge
    fun setShowShadow(showShadow: Boolean): Badge
    fun setBadgeTextSize(size: Float, isSpValue: Boolean): Badge
    fun setBadgePadding(padding: Float, isDpValue: Boolean): Badge
    fun setBadgeBackgroundColor(color: Int): Badge
}
