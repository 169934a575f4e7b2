/*
 * Shows a pageable set of media items and adds a menu action that saves the page on screen as a
 * JPEG in the public Pictures folder. newInstance puts the list in the arguments, onCreate reads
 * it, and onViewCreated builds the adapter and turns on the menu. Tapping saveToGallery has Glide
 * load the current item's value as a Bitmap. When it arrives, saveImage writes it to disk,
 * galleryAddPic asks the media scanner to index it, and a Toast reports the outcome.
 * saveIntoGallery reads adapter, so it works only after onViewCreated has run.
 */
package ru.telnelor.mrm.feature.viewimages

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.android.synthetic.main.common_view_images_fragment.*
import ru.telnelor.mrm.R
import ru.telnelor.mrm.toolkit.android.glide.GlideApp
import ru.telnelor.mrm.toolkit.android.viewimages.MediaContent
import ru.telnelor.mrm.toolkit.android.viewimages.ViewImagesAdapter
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Calendar

private const val ARG_MEDIA_CONTENT = "VIEW_IMAGES_QUESTION_FRAGMENT_ARG_MEDIA_CONTENT"

class ViewImagesQuestionFragment : BaseFragment() {

    private lateinit var adapter: ViewImagesAdapter
    private lateinit var list: List<MediaContent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // A missing list falls back to empty, so the pager shows no pages and a save request
            // returns at once.
            list = it.getParcelableArrayList(ARG_MEDIA_CONTENT) ?: emptyList()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_view_images_fragment, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater?.inflate(R.menu.checklist_question_viewimages_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the save item as handled; every other item goes to the superclass.
        return if (item?.itemId == R.id.saveToGallery) {
            saveIntoGallery()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Saves the page visible at tap time to the public Pictures/telnelor folder.
     */
    fun saveIntoGallery() {
        val currentPosition = viewPager.currentItem
        // getOrNull turns a position with no item, such as currentItem 0 on an empty list, into an
        // early return that does nothing.
        val content = adapter.list.getOrNull(currentPosition) ?: return
        // Glide.with(this) ties the load to this fragment's lifecycle, and the save runs later in
        // the callback, not before saveIntoGallery returns.
        GlideApp.with(this)
                .asBitmap()
                .load(content.value)
                .into(object : CustomTarget<Bitmap>() {

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val time = Calendar.getInstance().timeInMillis
                        // A time of 123 ms gives "telnelor_123", saved as JPEG_telnelor_123.jpg.
                        val imagePath = saveImage(resource, "telnelor_$time")
                        // saveImage returns null on every failure path, so a non-null path alone
                        // means the file was written.
                        if (imagePath != null) {
                            Toast.makeText(context, R.string.checklist_question_viewimage_fragment_save_success, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.checklist_question_viewimage_fragment_save_failed, Toast.LENGTH_SHORT).show()
                        }
                    }

                    // A failed load shows the same message as a failed write.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        Toast.makeText(context, R.string.checklist_question_viewimage_fragment_save_failed, Toast.LENGTH_SHORT).show()
                    }

                    // The target displays nothing, so clearing or starting a load needs no work
                    // here.
                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onLoadStarted(placeholder: Drawable?) {}
                })
    }

    /**
     * Returns the absolute path of the written file, or null when the folder cannot be made, the
     * stream fails, or compress reports false.
     */
    private fun saveImage(image: Bitmap, filename: String): String? {
        val imageFileName = "JPEG_$filename.jpg"
        // Files go into a telnelor subfolder of the shared Pictures directory, created on first
        // use.
        val storageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/telnelor")
        var success = true

        if (!storageDir.exists()) {
            // mkdirs also creates missing parents; a false result skips the write and falls
            // through to return null.
            success = storageDir.mkdirs()
        }

        if (success) {
            val imageFile = File(storageDir, imageFileName)
            val savedImagePath = imageFile.absolutePath
            try {
                val fos = FileOutputStream(imageFile)
                // Quality 100 is the highest JPEG setting, which trades file size for fidelity.
                val compressed = image.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.close()
                if (!compressed) {
                    return null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

            // Add the image to the system gallery
            galleryAddPic(savedImagePath)
            return savedImagePath
        }

        return null
    }

    private fun galleryAddPic(imagePath: String) {
        // The broadcast asks the media scanner to index the new file so gallery apps list it; with
        // no attached context, nothing is sent.
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val file = File(imagePath)
        val contentUri = Uri.fromFile(file)
        mediaScanIntent.data = contentUri
        context?.sendBroadcast(mediaScanIntent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Kept in a field because saveIntoGallery reads its list to find the item on screen.
        adapter = ViewImagesAdapter(viewPager, list)
        viewPager.adapter = adapter

        // The save action appears only after this call, and by then adapter is already set.
        setHasOptionsMenu(true)
    }

    companion object {
        const val TAG = "ViewImagesQuestionFragment"

        @JvmStatic
        fun newInstance(list: List<MediaContent>) = ViewImagesQuestionFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(ARG_MEDIA_CONTENT, ArrayList(list))
            }
        }
    }
}
