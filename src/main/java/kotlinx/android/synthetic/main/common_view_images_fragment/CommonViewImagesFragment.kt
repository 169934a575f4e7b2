// View accessors that Kotlin Android Extensions would generate for res/layout/common_view_images_fragment.xml.
package kotlinx.android.synthetic.main.common_view_images_fragment

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import ru.telnelor.mrm.R

val Fragment.viewPager: ViewPager get() = view!!.findViewById(R.id.viewPager)
