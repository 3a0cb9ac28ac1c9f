/*
 * Binds a list of subscribed-column rows, each a string-keyed map, to list item views and opens a
 * detail screen when a row is tapped. getView reuses a holder stored in the view's tag and fills
 * it from the row's map. It picks a placeholder image for the row and loads the cover over the
 * network only when the theme reports WiFi. Each row's click listener calls openSubDetail.
 * openSubDetail reads the same row again, builds the Intent extras and chooses one of two detail
 * activities from the app's config.
 */
package app.subscribe.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.galvovex.lvliang.R
import com.galvovex.lvliang.ReaderApplication
import com.galvovex.lvliang.ThemeData
import com.galvovex.lvliang.common.FileConfig
import com.galvovex.lvliang.subscribe.ui.NewSubDetailActivityK
import com.galvovex.lvliang.subscribe.ui.SubDetailActivityK
import com.galvovex.lvliang.util.BitmapUtils
import com.galvovex.lvliang.util.StringUtils
import java.io.File
import utils.DeviceUtils
import utils.ImageUtils
import log.Logger
import network.NetworkUtils

class SubMyListAdapter(list: ArrayList<HashMap<String, Any?>>,
                                    private val context: Context,
                                    private val activity: Activity,
                                    ) : BaseAdapter() {
    /**
     * The application context must implement ThemeData, or this cast throws as soon as the adapter
     * is built.
     */
    private val themeData: ThemeData = ReaderApplication.applicationContext as ThemeData
    /**
     * Row values are rendered through string templates, so a missing key shows as the text "null"
     * instead of failing.
     */
    private var listJson = list
    /**
     * Recomputed on every getView call and shared by all rows; only the last choice is kept.
     */
    private var placeholderDrawable: Drawable? = null

    override fun getCount(): Int {
        return listJson.size
    }

    override fun getItem(position: Int): Any {
        return listJson[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is just the position, so ids are not stable when rows are inserted or removed.
        return position.toLong()
    }

    override fun getView(index: Int, view: View?, parent: ViewGroup?): View? {
        val viewHolder: SubMyListHolder
        val itemView: View
        // A null view means there is nothing to recycle, so a new row is inflated and its holder
        // is cached in the tag; a recycled view already carries its holder.
        if (view == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_sub_my_list, parent, false)
            viewHolder = SubMyListHolder(itemView)
            itemView.tag = viewHolder
        } else {
            itemView = view
            viewHolder = itemView.tag as SubMyListHolder
        }

        if (ReaderApplication.getInstace().olderVersion) {
            viewHolder.titleView.textSize = 24f
            viewHolder.descriptionView.textSize = 16f
            viewHolder.timeView.textSize = 14f
        }

        viewHolder.titleView.text = ("${listJson[index]["columnName"]}")
        viewHolder.descriptionView.text = ("${listJson[index]["description"]}")
        viewHolder.timeView.text = ("${listJson[index]["time"]}")

        // Kept as text, so it may be "1", "0" or "null" when the key is absent; openSubDetail
        // compares it to "1".
        val isUserSubscribe = "${listJson[index]["isUserSubscribe"]}"
        val cacheDir = FileConfig.cacheDir
        // Uses the bundled drawable when the theme has no placeholder image. Otherwise it uses the
        // cached bitmap_md11.png in the cache dir if that file exists, and falls back to the
        // bundled drawable if not.
        if (StringUtils.isEmpty(themeData.placeholderImg)) {
            placeholderDrawable = context.getResources().getDrawable(R.drawable.holder_big_11)
        } else {
            if (File("$cacheDir/bitmap_md11.png").exists()) {
                placeholderDrawable = BitmapDrawable(BitmapUtils.decodeFile("$cacheDir/bitmap_md11.png"))
            } else {
                placeholderDrawable = context.getResources().getDrawable(R.drawable.holder_big_11)
            }

        }
        // Without WiFi no image is requested and the row only shows the placeholder. imgUrl is
        // cast to String?, so a non-string value would throw here.
        if (!themeData.isWiFi) {
            viewHolder.cover.setImageDrawable(placeholderDrawable)
        } else {
            Glide.with(context).load(listJson[index]["imgUrl"] as String?).placeholder(placeholderDrawable).into(viewHolder.cover)
            if (themeData.themeGray == 1) {
                ImageUtils.toGray(viewHolder.cover)
            }
        }

        viewHolder.divider.visibility=View.VISIBLE

        // The listener is set again on every bind, so a recycled view opens the row it now shows
        // and not the one it was inflated for.
        itemView.setOnClickListener { clickView ->
            openSubDetail(index,isUserSubscribe,clickView)
        }

        return itemView
    }

    /**
     * Looks the row's views up once per inflated view; each !! throws if the layout lacks that id.
     */
    class SubMyListHolder(viewItem: View) {
        private var itemView: View

        val titleView: TextView
        val cover: ImageView
        val descriptionView: TextView
        val timeView: TextView
        val divider: View

        init {
            itemView = viewItem
            titleView = itemView.findViewById<TextView>(R.id.item_sub_my_tv1)!!
            cover = itemView.findViewById<ImageView>(R.id.item_sub_my_url)!!
            descriptionView = itemView.findViewById<TextView>(R.id.item_sub_my_tv2)!!
            timeView = itemView.findViewById<TextView>(R.id.item_sub_my_tv3)!!
            divider = itemView.findViewById<View>(R.id.item_sub_my_v)!!
        }
    }

    private fun openSubDetail(index:Int, isUserSubscribe: String,view: View){

        // Taps that NetworkUtils counts as fast repeats are dropped, and no Intent is built for
        // them.
        if (!NetworkUtils.isFastClick()) {
            val intent = Intent()
            intent.putExtra("cid", "${listJson[index]["columnID"]}")
            intent.putExtra("news_title", "${listJson[index]["columnName"]}")
            intent.putExtra("columnFullName", "${listJson[index]["columnName"]}")
            // Appends a resize query to imgUrl. For example, "a.jpg" gets the suffix ending in
            // "/format,webp", while "a.gif" or "a.GIF" gets the same suffix without the format
            // part. A mixed-case ".Gif" still gets webp. A null imgUrl yields "null" followed by
            // the webp suffix.
            intent.putExtra("logourl", ((listJson[index]["imgUrl"] as String?) + if (listJson[index]["imgUrl"] != null) {
                // gif显示原图
                if ((listJson[index]["imgUrl"]!! as String).contains(".gif") || (listJson[index]["imgUrl"]!! as String).contains(".GIF")) {
                    "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1"
                } else {
                    "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1/format,webp"
                }
            } else {
                "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1/format,webp"
            }))

            // userID is passed on only when it is not "null", empty or "0". Otherwise, if the row
            // is a user subscription, "1" is sent as userID. If neither holds, no userID extra is
            // set.
            val userID = listJson[index]["userID"] as String?
            if ("null" != userID && !StringUtils.isEmpty(userID) && "0" != userID) {
                intent.putExtra("userID", "${listJson[index]["userID"]}")
            } else if ("1" == isUserSubscribe) {
                intent.putExtra("userID", "$isUserSubscribe")
            }
            // A Subscribe_style of 0 opens the old detail screen; any other value opens the new
            // one.
            when (ReaderApplication.getInstace().configBean.DetailsSetting.Subscribe_style) {
                // 老版详情页
                0 -> {
                    Logger.i("zzz", "SubDetailActivityK得到订阅的样式值：" + ReaderApplication.getInstace().configBean.DetailsSetting.Subscribe_style)
                    intent.setClass(context, SubDetailActivityK::class.java)
                }
                // 新版详情页
                else -> {
                    Logger.i("zzz", "NewSubDetailActivityK得到订阅的样式值：" + ReaderApplication.getInstace().configBean.DetailsSetting.Subscribe_style)
                    intent.setClass(context, NewSubDetailActivityK::class.java)
                }
            }
            if (DeviceUtils.isPad()) {
                context.startActivity(intent)
            } else {
                context.startActivity(intent)
            }
        }

    }

}
