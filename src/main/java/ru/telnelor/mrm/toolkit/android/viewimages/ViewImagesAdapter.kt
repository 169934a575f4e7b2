/*
 * Shows a list of MediaContent as ViewPager pages, inflating one layout per page and loading its
 * zoomable image through Glide. Each page is tagged with its position. For URL images the
 * asynchronous Glide callbacks look the page up again by that tag and show a progress bar, the
 * image or an error icon, skipping the update when the page is gone. Other sources load straight
 * into the image view without switching those views.
 */
package ru.telnelor.mrm.toolkit.android.viewimages

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ortiz.touchview.TouchImageView

import java.io.File

import ru.telnelor.mrm.R
import ru.telnelor.mrm.toolkit.android.glide.GlideApp
import ru.telnelor.mrm.toolkit.android.utils.Logger

class ViewImagesAdapter(val viewPager: ViewPager,
                        val list: List<MediaContent>): PagerAdapter() {

    companion object {
        const val TAG = "ViewImagesAdapter"
    }

    override fun getCount(): Int {
        return list.size
    }

    /**
     * An identity check suffices because instantiateItem returns the page view itself as its key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val view = LayoutInflater.from(container.context).inflate(
                R.layout.toolkit_viewimages_adapter,
                container,
                false
        )
        // Glide callbacks later find this page in the pager by this Int tag, compared with equals.
        view.tag = position

        // The page is attached before loading, so a tag lookup through the pager can reach it.
        container.addView(view)

        // IMAGE is the only MediaType, so this branch handles every item.
        when (list[position].type) {
            MediaType.IMAGE -> {
                handleImage(view, list[position])
            }

            else -> throw IllegalStateException("Unknown media content type")
        }
        return view
    }

    private fun handleImage(
            layout: View,
            content: MediaContent
    ) {
        // Only URL loads use a custom target that manages the state views; the other sources hand
        // the image view directly to Glide.
        when (content.source) {
            MediaSource.URL -> loadImageFromUrl(layout, content)
            MediaSource.URI -> loadImageFromUri(
                    layout.findViewById(R.id.touchImageView),
                    content
            )
            MediaSource.PATH -> loadImageFromPath(
                    layout.findViewById(R.id.touchImageView),
                    content
            )
            MediaSource.RESOURCE -> loadImageFromResource(
                    layout.findViewById(R.id.touchImageView),
                    content
            )
        }
    }

    private fun loadImageFromUrl(
            itemLayout: View,
            content: MediaContent
    ) {
        // Loads as a Bitmap into a custom target rather than into the view, so the callbacks can
        // switch between the progress bar, the image and the error icon.
        GlideApp
                .with(itemLayout)
                .asBitmap()
                .load(content.value)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                    ) {
                        // For example, when the bitmap for position 2 arrives, this finds the view
                        // tagged 2, shows only the image and sets the bitmap; if that page was
                        // destroyed the lookup yields null and the result is dropped.
                        val layout = viewPager.findViewWithTag<View>(itemLayout.tag)
                                as ConstraintLayout?
                        layout?.let {
                            showSpecificViewAndHideOther(
                                    layout,
                                    layout.findViewById<TouchImageView>(R.id.touchImageView)
                            )
                            layout.findViewById<TouchImageView>(R.id.touchImageView).setImageBitmap(resource)
                        }
                    }

                    // The progress bar stays the only visible view until a ready or failed
                    // callback replaces it.
                    override fun onLoadStarted(placeholder: Drawable?) {
                        val layout = viewPager.findViewWithTag<View>(itemLayout.tag)
                                as ConstraintLayout?
                        layout?.let {
                            showSpecificViewAndHideOther(
                                    layout,
                                    layout.findViewById<ProgressBar>(R.id.progressBarImage)
                            )
                        }
                    }

                    // On failure only the error icon is visible, set to a fixed drawable.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        val layout = viewPager.findViewWithTag<View>(itemLayout.tag)
                                as ConstraintLayout?
                        layout?.let {
                            showSpecificViewAndHideOther(
                                    layout,
                                    layout.findViewById<ImageView>(R.id.imageViewError)
                            )
                            layout.findViewById<ImageView>(R.id.imageViewError)
                                    .setImageResource(R.drawable.ic_block_black_24dp)
                        }
                    }

                    // Left empty, so a cleared request leaves the page showing whatever it last
                    // showed.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
    }

    /**
     * Compares each of the three state views with visibleView, making a match VISIBLE and the
     * others GONE; a child not found in the layout is skipped by the safe call.
     */
    private fun showSpecificViewAndHideOther(
            layout: View,
            visibleView: View
    ) {
        layout.findViewById<ProgressBar>(R.id.progressBarImage)?.apply {
            visibility = if(this == visibleView) View.VISIBLE else View.GONE
        }

        layout.findViewById<TouchImageView>(R.id.touchImageView)?.apply {
            visibility = if(this == visibleView) View.VISIBLE else View.GONE
        }

        layout.findViewById<ImageView>(R.id.imageViewError)?.apply {
            visibility = if(this == visibleView) View.VISIBLE else View.GONE
        }
    }

    /**
     * Parses the value as a URI; the page's progress and error views keep the visibility they were
     * inflated with.
     */
    private fun loadImageFromUri(
            image: TouchImageView,
            content: MediaContent
    ) {
        GlideApp.with(image)
                .load(Uri.parse(content.value))
                .into(image)
    }

    private fun loadImageFromPath(
            image: TouchImageView,
            content: MediaContent
    ) {
        val file = File(content.value)
        // A missing file leaves the page as inflated, with no load and no log.
        if(!file.exists()) return

        GlideApp.with(image)
                .load(file)
                .into(image)
    }

    private fun loadImageFromResource(
            image: TouchImageView,
            content: MediaContent
    ) {
        // The value must be a decimal resource id, so a value of 12 loads id 12, while a
        // non-numeric value only writes a debug log.
        val resourceId: Int? = content.value.toIntOrNull()
        if (resourceId == null) {
            Logger.d(TAG, "Couldn't parse resource id")
        } else {
            GlideApp.with(image)
                    .load(resourceId)
                    .into(image)
        }
    }

    /**
     * The key is the page view returned by instantiateItem; once it is removed, later Glide
     * callbacks for it find no tagged view.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
