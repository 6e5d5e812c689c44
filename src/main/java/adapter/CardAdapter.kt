/*
 * Binds a list of user entries to card views for a sliding card panel. bindView reuses a
 * ViewHolder cached in the view's tag and branches on userId. The two placeholder ids from
 * CardFragment reveal one ViewStub each. Other entries fill in avatar, online state, photo count,
 * badges and an info line, and they attach a drag listener that fades the like or dislike icon in
 * by horizontal offset. getCount and getItem read the same list, so positions must lie in 0 until
 * dataList.size.
 */
package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import cardSlidePanel.CardSlideAdapter
import cardSlidePanel.CardSlideItemView
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.deleteSugar
import com.ralrofen.common.extend.load
import com.ralrofen.common.util.UserPrivacyUtils
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.Flog
import com.ralrofen.spark.R
import fragment.CardFragment

class CardAdapter(private val context: Context, private val dataList: List<ListUserEntity>) :
    CardSlideAdapter() {

    override fun getLayoutId(): Int {
        return R.layout.item_card
    }

    override fun getCount(): Int {
        return dataList.size
    }

    /**
     * The holder built on a view's first bind is kept in its tag, so later binds of the same view
     * reuse it instead of looking up the child views again.
     */
    override fun bindView(view: CardSlideItemView, position: Int) {
        val viewHolder: ViewHolder
        val tag = view.tag
        if (tag == null) {
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            // The cast assumes the tag is only ever set by this adapter to a ViewHolder.
            viewHolder = tag as ViewHolder
        }

        val itemData = dataList[position]

        // Placeholder cards hide the other ViewStub, reveal their own and return early. They skip
        // the user fields and the drag listener set below.
        when (itemData.userId) {
            CardFragment.CARD_USER_ID_UPLOAD_PHOTO -> {
                viewHolder.vsLikedMe.gone()
                showUploadPhoto(viewHolder)
                return
            }
            CardFragment.CARD_USER_ID_LIKES_ME -> {
                viewHolder.vsUploadPhoto.gone()
                showLikesMe(viewHolder)
                return
            }
            else -> {
                // Both stubs are hidden because a reused view may have shown one during an earlier
                // placeholder binding.
                viewHolder.vsLikedMe.gone()
                viewHolder.vsUploadPhoto.gone()
                viewHolder.ivHead.load(
                    itemData.avatar,
                    cornerRadius = context.resources.getDimensionPixelSize(R.dimen.corner_spark_card)
                )
                // Only online == 1 shows the indicator; any other value hides it.
                viewHolder.tvOnline.visible(itemData.online == 1)
                // For example, photoCnt 3 shows "3", while 0 or a negative count hides the label.
                if (itemData.photoCnt > 0) {
                    viewHolder.tvPhotoNum.text = itemData.photoCnt.toString()
                    viewHolder.tvPhotoNum.visible()
                } else {
                    viewHolder.tvPhotoNum.gone()
                }
                // Shown only when the entry is gold and likedMe equals 1; either condition failing
                // hides it.
                viewHolder.llLikeYou.visible((itemData.isGold() && itemData.likedMe == 1))
                viewHolder.tvUsername.deleteSugar(itemData.username)
                viewHolder.ivPremium.visible(itemData.isGold())
                viewHolder.ivVerifyIncome.visible(
                    UserPrivacyUtils.userNeedShowVerifyIncomeIcon(
                        itemData.incomeVerified(),
                        itemData.gender
                    )
                )
                val location = itemData.location
                // The info line joins age, the gender label and the dotted address; an age of 25
                // gives "25 " followed by the label, ", " and the address.
                viewHolder.tvInfo.text = itemData.age.toString() + " " + TypeConfig.instance.typeGender.getValueByKey(itemData.gender, true) +
                            ", " + location.toDotAddress()
            }
        }
        // Placeholder cards return before this point, so only user cards get a listener from this
        // binding.
        view.setPositionChangeListener(object : CardSlideItemView.OnPositionChangeListener {
            override fun onPositionChange(left: Int, top: Int) {
                Flog.e("left=$left,top=$top")
                // With left = 40 the like icon is fully opaque and dislike is hidden, left = -40
                // does the reverse, and left = 0 hides both.
                viewHolder.ivLike.alpha = if (left > 0) 1f else 0f
                viewHolder.ivDislike.alpha = if (left < 0) 1f else 0f
            }
        })

    }

    override fun getItem(position: Int): ListUserEntity {
        return dataList[position]
    }

    private fun showUploadPhoto(viewHolder: ViewHolder) {
        viewHolder.vsUploadPhoto.visible()
    }

    private fun showLikesMe(viewHolder: ViewHolder) {
        viewHolder.vsLikedMe.visible()
    }

    /**
     * Each field is bound to the child view with the matching id inside rootView.
     */
    class ViewHolder(private val rootView: View) {
        val ivHead: ImageView by rootView.bind(R.id.ivHead)
        val tvOnline: TextView by rootView.bind(R.id.tvOnline)
        val tvPhotoNum: TextView by rootView.bind(R.id.tvPhotoNum)
        val llLikeYou: ViewGroup by rootView.bind(R.id.llLikeYou)
        val tvUsername: TextView by rootView.bind(R.id.tvUsername)
        val ivPremium: ImageView by rootView.bind(R.id.ivPremium)
        val tvInfo: TextView by rootView.bind(R.id.tvInfo)
        val ivLike: ImageView by rootView.bind(R.id.ivLike)
        val ivDislike: ImageView by rootView.bind(R.id.ivDislike)
        val vsUploadPhoto: ViewStub by rootView.bind(R.id.vsUploadPhoto)
        val vsLikedMe: ViewStub by rootView.bind(R.id.vsLikedMe)
        val ivVerifyIncome: ImageView by rootView.bind(R.id.ivVerifyIncome)
    }

}
