/*
 * Shows a pageable set of media items passed in through the fragment arguments. newInstance puts
 * the list in the arguments, onCreate reads it back into list, and onViewCreated hands it to a
 * ViewImagesAdapter bound to viewPager, so list must be set before the view is created.
 */
package ru.telnelor.mrm.feature.viewimages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.common_view_images_fragment.*
import ru.telnelor.mrm.R
import ru.telnelor.mrm.toolkit.android.viewimages.MediaContent
import ru.telnelor.mrm.toolkit.android.viewimages.ViewImagesAdapter
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment
import java.util.ArrayList

private const val ARG_MEDIA_CONTENT = "ARG_MEDIA_CONTENT"

class ViewImagesFragment : BaseFragment() {

    private lateinit var list: List<MediaContent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Reads the same key that newInstance writes under; when arguments is null, list is
            // left unset.
            list = it.getParcelableArrayList(ARG_MEDIA_CONTENT)!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_view_images_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewPager.adapter = ViewImagesAdapter(viewPager, list)
    }

    companion object {
        const val TAG = "ViewImagesFragment"

        @JvmStatic
        fun newInstance(list: List<MediaContent>) = ViewImagesFragment().apply {
            arguments = Bundle().apply {
                // Copied into an ArrayList because putParcelableArrayList accepts only that type.
                putParcelableArrayList(ARG_MEDIA_CONTENT, ArrayList(list))
            }
        }
    }
}
