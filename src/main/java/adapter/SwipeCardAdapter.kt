/*
 * Builds one card view per deck entry and picks how to fill it from the entry's userId: the
 * upload-photo card, the likes-me card, or a user card. Every card's like and dislike overlays
 * start transparent. The likes-me card keeps its avatar adapter in a field. A badge LiveData
 * observer set up at construction refreshes that adapter, so the count tile updates after the card
 * is already shown.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.util.UserPrivacyUtils
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.visible
import com.ralrofen.spark.R
import data.CardDataManger
import fragment.CardFragment

/**
 * The spark deck's cards over the fragment's own list (kept by reference, so the fragment can add
 * to it and call notifyDataSetChanged). userId "-1" is the upload-photo card, "-2" the likes-me
 * card; [onHidden] runs when the likes-me card is used while my profile is hidden.
 */
class SwipeCardAdapter(
    private val context: Context,
    private val data: MutableList<ListUserEntity>,
    private val onHidden: () -> Unit
) : BaseAdapter() {

    /** The likes-me card's avatars; its count tile reads the badge when bound, and is bound again once it arrives. */
    private var likedMeAdapter: CardLikedMeAdapter? = null

    /**
     * The observer exists only when the context is a LifecycleOwner, such as an activity, and it
     * lives as long as that owner; otherwise the tile changes only when the card is bound again.
     */
    init {
        (context as? LifecycleOwner)?.let { owner ->
            BadgeManager.instance.getBadgeLiveData().observe(owner) { likedMeAdapter?.notifyDataSetChanged() }
        }
    }

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): ListUserEntity = data[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new view is inflated on every call and convertView is not reused, so no state from
        // another card carries over.
        val root = LayoutInflater.from(context).inflate(R.layout.item_card, parent, false)
        // imageAlpha runs from 0 to 255, so both overlays start fully transparent.
        root.findViewById<ImageView>(R.id.ivLike).imageAlpha = 0
        root.findViewById<ImageView>(R.id.ivDislike).imageAlpha = 0
        val item = data[position]
        // Both special ids are compared with the fragment's constants; any other id is a real
        // user.
        when (item.userId) {
            CardFragment.CARD_USER_ID_UPLOAD_PHOTO -> bindUploadPhoto(root)
            CardFragment.CARD_USER_ID_LIKES_ME -> bindLikesMe(root)
            else -> bindUser(root, item)
        }
        return root
    }

    private fun bindUser(root: View, item: ListUserEntity) {
        root.findViewById<ImageView>(R.id.ivHead)
            .load(item.avatar, cornerRadius = context.resources.getDimensionPixelSize(R.dimen.corner_spark_card))
        root.findViewById<View>(R.id.tvOnline).visible(item.online == 1)
        root.findViewById<TextView>(R.id.tvPhotoNum).apply {
            text = item.photoCnt.toString()
            visible(item.photoCnt > 0)
        }
        // The like-you badge needs both a gold user and likedMe == 1.
        root.findViewById<View>(R.id.llLikeYou).visible(item.isGold() && item.likedMe == 1)
        root.findViewById<TextView>(R.id.tvUsername).text = item.username
        root.findViewById<View>(R.id.ivPremium).visible(item.isGold())
        root.findViewById<View>(R.id.ivVerifyIncome)
            .visible(UserPrivacyUtils.userNeedShowVerifyIncomeIcon(item.incomeVerified(), item.gender))
        // The gender label is looked up with byBit, so a key that is no option by itself gives the
        // first option whose bit it holds, or "". Age 65 gives "65 <label>, <dot address>".
        root.findViewById<TextView>(R.id.tvInfo).text = item.age.toString() + " " +
                TypeConfig.instance.typeGender.getValueByKey(item.gender, true) + ", " + item.location.toDotAddress()
    }

    private fun bindUploadPhoto(root: View) {
        root.findViewById<ViewStub>(R.id.vsUploadPhoto).visible()
        root.findViewById<View>(R.id.btUploadPhoto).click {
            AnalysisHelper.logEvent("Discover_Spark_Upload_Photo")
            go("/common/addPhoto")
        }
    }

    private fun bindLikesMe(root: View) {
        root.findViewById<ViewStub>(R.id.vsLikedMe).visible()
        // The list is read when the card is bound; later changes show only after a rebind.
        val likedMe = CardDataManger.getInstance().likedMeList
        val likedMeAdapter = CardLikedMeAdapter()
            .apply { setList(likedMe.take(3) + ListUserEntity(userId = CardFragment.CARD_USER_ID_LIKES_ME)) }
        // Only the most recently bound likes-me card is refreshed by the badge observer.
        this.likedMeAdapter = likedMeAdapter
        root.findViewById<RecyclerView>(R.id.rvLikedMe).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = likedMeAdapter
        }
        root.findViewById<View>(R.id.btLikesMe).click {
            // A hidden profile goes to onHidden and skips both the event and the upgrade screen.
            if (UserManager.instance.userSelfIsHide()) {
                onHidden()
            } else {
                AnalysisHelper.logEvent("Discover_Spark_Likes_me_Purchase")
                goUpgrade(pay_from = "Discover_Spark_Likes_me_Purchase", banner_index = "PAYMENT_BANNER_INDEX_ADMIRERS")
            }
        }
    }
}
