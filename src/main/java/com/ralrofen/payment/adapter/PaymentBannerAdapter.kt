/*
 * Feeds a banner carousel whose pages are PaymentBannerBean items, using each item's upgradeType
 * to pick one of six page layouts. onCreateHolder builds a holder for the type. The two summary
 * holders (like and visitor) fill themselves in their init blocks from the current user and the
 * badge counts, with randomly chosen stock avatars. The detail, message and plain holders are
 * filled per item in onBindView. Badge counts and the current user are read from shared singletons
 * at the moment a holder is created or bound, so later changes show up only in holders made or
 * bound after them.
 */
package com.ralrofen.payment.adapter

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.payment.R
import com.ralrofen.payment.modle.PaymentBannerBean
import com.youth.banner.adapter.BannerAdapter

import kotlin.random.Random

/**
 * Holders are created against context, and datas is the same list handed to the banner base class,
 * so getItemViewType and the base class index into one list.
 */
class PaymentBannerAdapter(private val context: Context, private val datas: MutableList<PaymentBannerBean>) : BannerAdapter<PaymentBannerBean, RecyclerView.ViewHolder>(datas) {

    companion object {
        /**
         * These values are matched against PaymentBannerBean.upgradeType in onCreateHolder.
         * BANNER_TYPE_NORMAL and any unlisted value fall to the else branch and get the plain
         * icon/title/content page.
         */
        const val BANNER_TYPE_NORMAL = 3

        const val BANNER_TYPE_LIKE = 1
        const val BANNER_TYPE_LIKE_ITEM = 4
        const val BANNER_TYPE_VISITOR = 2
        const val BANNER_TYPE_ITEM_VISITOR = 5
        const val BANNER_TYPE_NEW_MESSAGE = 6

        /**
         * Caps how many avatars the visitor banner draws, whatever the visitedMe badge count is.
         */
        private const val MAX_VISITOR_SHOW_COUNT = 6
    }

    /**
     * getRandomIndex returns indexes 0 to 8, so both icon arrays must keep at least nine entries
     * or the avatar lookups go out of bounds.
     */
    var manIconList = intArrayOf(
        R.drawable.icon_banner_man_one,
        R.drawable.icon_banner_man_two,
        R.drawable.icon_banner_man_three,
        R.drawable.icon_banner_man_four,
        R.drawable.icon_banner_man_five,
        R.drawable.icon_banner_man_six,
        R.drawable.icon_banner_man_seven,
        R.drawable.icon_banner_man_eight,
        R.drawable.icon_banner_man_nine
    )

    var womanIconList = intArrayOf(
        R.drawable.icon_woman_banner_one,
        R.drawable.icon_woman_banner_two,
        R.drawable.icon_woman_banner_three,
        R.drawable.icon_woman_banner_four,
        R.drawable.icon_woman_banner_five,
        R.drawable.icon_woman_banner_six,
        R.drawable.icon_woman_banner_seven,
        R.drawable.icon_woman_banner_eight,
        R.drawable.icon_woman_banner_nine
    )

    // Picks [size] distinct indexes into the icon lists
    fun getRandomIndex(size: Int): MutableList<Int> {
        // Draws from 0 until 9 and retries on repeats until the list holds size distinct values.
        // Callers must pass at most 9, or no new value can ever be found and the loop never ends.
        val list = mutableListOf<Int>()
        while (list.size < size) {
            val random = Random.nextInt(0, 9)
            if (!list.contains(random)) {
                list.add(random)
            }
        }
        return list
    }

    inner class VisitMeBannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val rvVisitorList = view.findViewById<RecyclerView>(R.id.rvVisitorList)
        private val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        private val tvVisitorCount = view.findViewById<TextView>(R.id.tvVisitorCount)

        init {
            // A missing user falls back to matchGender 1 before the female check picks the woman
            // or man icon set.
            val iconList = if (TypeConfig.getInstance().isFemale(UserManager.getInstance().getUser()?.matchGender ?: 1)) womanIconList else manIconList
            val visitMeCount = BadgeManager.getInstance().getBadgeLiveData().value?.visitedMe ?: 0
            // The count is capped before picking indexes. For example, visitedMe 10 gives 6 random
            // icons, visitedMe 3 gives 3, and a missing badge value gives 0 and an empty list.
            val randomIndexList = getRandomIndex(if (visitMeCount > MAX_VISITOR_SHOW_COUNT) MAX_VISITOR_SHOW_COUNT else visitMeCount)

            val visitorList = mutableListOf<Drawable>()

            // A resource that drawable() cannot resolve is skipped, so visitorList can end up
            // shorter than randomIndexList.
            for (randomIndex in randomIndexList) {
                drawable(context, iconList[randomIndex])?.let { drawable ->
                    visitorList.add(drawable)
                }
            }

            rvVisitorList.apply {
                // With reverseLayout true, item 0 sits at the end edge and the following items
                // stack toward the start.
                val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
                layoutManager = linearLayoutManager
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        super.getItemOffsets(outRect, view, parent, state)
                        // Let neighbouring avatars overlap
                        if (parent.getChildAdapterPosition(view) != 0) {
                            // Every item except the first gets a negative right offset of 8 dp,
                            // for example -16 px at density 2.0, so it slides under its neighbour.
                            outRect.right = -(view.resources.displayMetrics.density * 8).toInt()
                        }
                    }
                })
                // The drawables are fixed here at holder creation, and onBindView has no branch
                // for this holder, so a reused holder keeps the avatars it was built with.
                adapter = ViewMeBannerAdapter(R.layout.item_view_me_banner, visitorList)
            }

            // Unlike the capped avatar count above, the title and the counter below show the raw
            // visitedMe value, so 10 visitors show "10" next to six avatars.
            tvTitle.text = String.format(
                string(R.string.label_upgrade_banner_visitor_title),
                (BadgeManager.getInstance().getBadgeLiveData().value?.visitedMe ?: 0).toString()
            )

            tvVisitorCount.text = (BadgeManager.getInstance().getBadgeLiveData().value?.visitedMe ?: 0).toString()
        }
    }

    inner class LikeMeBannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val ivPhoto = view.findViewById<ImageView>(R.id.ivPhoto)
        private val ivLikeOne = view.findViewById<ImageView>(R.id.ivLikeOne)
        private val ivLikeTwo = view.findViewById<ImageView>(R.id.ivLikeTwo)
        private val ivLikeThree = view.findViewById<ImageView>(R.id.ivLikeThree)
        private val ivLikeFour = view.findViewById<ImageView>(R.id.ivLikeFour)
        private val ivLikeFive = view.findViewById<ImageView>(R.id.ivLikeFive)
        private val tvTitle = view.findViewById<TextView>(R.id.tvTitle)

        init {
            // Glide is bound to the application context rather than the view's context. It crops
            // the user's avatar to a circle and shows the same placeholder while loading and on
            // error or a null avatar.
            Glide.with(BaseApplication.gContext)
                .load(UserManager.getInstance().getUser()?.avatar)
                .transform(CircleCrop())
                .placeholder(R.drawable.svg_man_circle)
                .error(R.drawable.svg_man_circle)
                .into(ivPhoto)

            val likeImageViews = mutableListOf<ImageView>()
            likeImageViews.add(ivLikeOne)
            likeImageViews.add(ivLikeTwo)
            likeImageViews.add(ivLikeThree)
            likeImageViews.add(ivLikeFour)
            likeImageViews.add(ivLikeFive)

            val iconList = if (TypeConfig.getInstance().isFemale(UserManager.getInstance().getUser()?.matchGender ?: 1)) womanIconList else manIconList

            // Asks for exactly five indexes, one per like ImageView. forEachIndexed pairs the i-th
            // index with the i-th view, so the two counts must stay equal.
            val randomIndexList = getRandomIndex(5)

            // If drawable() returns null for a resource, that ImageView is given a null drawable
            // and shows nothing.
            randomIndexList.forEachIndexed { index, drawableRes ->
                likeImageViews[index].setImageDrawable(drawable(context, iconList[drawableRes]))
            }

            // Like the visitor banner, this text is set once in init from the likedMe badge value
            // current at creation, with 0 when none is present.
            tvTitle.text = String.format(
                string(R.string.label_upgrade_banner_like_title),
                (BadgeManager.getInstance().getBadgeLiveData().value?.likedMe ?: 0).toString()
            )
        }
    }

    inner class VisitMeDetailBannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val ivOtherPhoto: ImageView
        val tvTitle: TextView

        init {
            ivOtherPhoto = view.findViewById(R.id.ivOtherPhoto)
            tvTitle = view.findViewById(R.id.tvTitle)
        }
    }

    inner class LikeMeDetailBannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val ivOtherPhoto: ImageView
        val tvTitle: TextView

        init {
            ivOtherPhoto = view.findViewById(R.id.ivOtherPhoto)
            tvTitle = view.findViewById(R.id.tvTitle)
        }
    }

    inner class NewMessageBannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val ivSelfPhoto: ImageView
        val ivOtherPhoto: ImageView
        val tvTitle: TextView

        init {
            ivSelfPhoto = view.findViewById(R.id.ivSelfPhoto)
            ivOtherPhoto = view.findViewById(R.id.ivOtherPhoto)
            tvTitle = view.findViewById(R.id.tvTitle)
        }
    }

    /**
     * Nested rather than inner, since it only looks up its views and never touches adapter state.
     */
    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var ivBannerIcon = view.findViewById<ImageView>(R.id.ivBannerIcon)
        var tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        var tvContent = view.findViewById<TextView>(R.id.tvContent)
    }

    override fun getItemViewType(position: Int): Int {
        // getRealPosition turns the banner's position into an index into datas, and that item's
        // upgradeType becomes the view type onCreateHolder switches on.
        return datas[getRealPosition(position)].upgradeType
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each type inflates its own layout without attaching to parent. The summary holders do
        // all their filling inside these constructors.
        return when (viewType) {
            BANNER_TYPE_LIKE -> {
                LikeMeBannerViewHolder(UIHelper.inflate(context, R.layout.item_upgrade_like_me_banner, parent, false))
            }
            BANNER_TYPE_VISITOR -> {
                VisitMeBannerViewHolder(UIHelper.inflate(context, R.layout.item_upgrade_visitor_me_banner, parent, false))
            }
            BANNER_TYPE_ITEM_VISITOR -> {
                VisitMeDetailBannerViewHolder(UIHelper.inflate(context, R.layout.layout_item_upgrade_detail_visitor, parent, false))
            }
            BANNER_TYPE_LIKE_ITEM -> {
                LikeMeDetailBannerViewHolder(UIHelper.inflate(context, R.layout.layout_item_upgrade_detail_like, parent, false))
            }
            BANNER_TYPE_NEW_MESSAGE -> {
                NewMessageBannerViewHolder(UIHelper.inflate(context, R.layout.layout_item_upgrade_message, parent, false))
            }
            else -> {
                // Catches BANNER_TYPE_NORMAL and every upgradeType not listed above.
                BannerViewHolder(UIHelper.inflate(context, R.layout.item_payment_banner, parent, false))
            }
        }
    }

    // Underlined white link that opens the upgrade page
    private var moreClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            go("/user/AuthorityForNotGold")
        }

        // Overrides the TextView's default link styling, so the span draws underlined in white.
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
            ds.color = color(context, R.color.white)
        }
    }

    override fun onBindView(holder: RecyclerView.ViewHolder, data: PaymentBannerBean?, position: Int, size: Int) {
        // VisitMeBannerViewHolder and LikeMeBannerViewHolder have no branch here, since they are
        // filled once at creation. For the other holders a null data leaves the views as they were
        // last bound.
        when (holder) {
            is BannerViewHolder -> {
                data?.let { item ->
                    holder.ivBannerIcon.setImageResource(item.icon)
                    holder.tvTitle.text = item.title
                    holder.tvContent.text = item.content

                    // The link is added only when the content equals the "more" label exactly. The
                    // span covers characters 0 until 10 of that text, and LinkMovementMethod is
                    // what makes the span respond to taps.
                    if (context.getString(R.string.label_banner_content_more) == item.content) {
                        val spannableString = SpannableString(item.content)
                        spannableString.setSpan(moreClickableSpan, 0, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        holder.tvContent.movementMethod = LinkMovementMethod.getInstance()
                        holder.tvContent.text = spannableString
                    }
                }
            }
            is LikeMeDetailBannerViewHolder -> {
                data?.let { item ->
                    holder.ivOtherPhoto.load(item.userAvatar, "option_circle", true)

                    when {
                        // isFemale is tested first, so a gender both checks accept gets "She".
                        // Anything neither check accepts gets "They".
                        TypeConfig.getInstance().isFemale(item.userGender) -> {
                            holder.tvTitle.text = String.format(string(R.string.label_banner_title_like_detail), "She")
                        }
                        TypeConfig.getInstance().isMale(item.userGender) -> {
                            holder.tvTitle.text = String.format(string(R.string.label_banner_title_like_detail), "He")
                        }
                        else -> {
                            holder.tvTitle.text = String.format(string(R.string.label_banner_title_like_detail), "They")
                        }
                    }
                }
            }
            is VisitMeDetailBannerViewHolder -> {
                data?.let { item ->
                    holder.ivOtherPhoto.load(item.userAvatar, "option_circle", true)

                    when {
                        // Same pronoun choice as the like detail branch, but filled into the
                        // visitor title template.
                        TypeConfig.getInstance().isFemale(item.userGender) -> {
                            holder.tvTitle.text = String.format(string(R.string.label_banner_title_visitor_detail), "She")
                        }
                        TypeConfig.getInstance().isMale(item.userGender) -> {
                            holder.tvTitle.text = String.format(string(R.string.label_banner_title_visitor_detail), "He")
                        }
                        else -> {
                            holder.tvTitle.text = String.format(string(R.string.label_banner_title_visitor_detail), "They")
                        }
                    }
                }
            }
            is NewMessageBannerViewHolder -> {
                data?.let { item ->
                    holder.ivSelfPhoto.load(UserManager.getInstance().getUser()?.avatar, "option_circle")
                    holder.ivOtherPhoto.load(item.userAvatar, "option_circle")

                    // Object pronouns ("her", "him", "them") are used here instead of the subject
                    // pronouns in the detail branches, following the same female-then-male order
                    // of checks.
                    when {
                        TypeConfig.getInstance().isFemale(item.userGender) -> {
                            holder.tvTitle.text = String.format(string(R.string.label_banner_title_message_new), "her")
                        }
                        TypeConfig.getInstance().isMale(item.userGender) -> {
                            holder.tvTitle.text = String.format(string(R.string.label_banner_title_message_new), "him")
                        }
                        else -> {
                            holder.tvTitle.text = String.format(string(R.string.label_banner_title_message_new), "them")
                        }
                    }
                }
            }
        }
    }
}
