/*
 * Supplies one page per banner to a ViewPager, each page being a fixed-ratio image view showing
 * the banner's saved image file. The view itself serves as the page key, so isViewFromObject and
 * destroyItem work directly on it.
 */
package app.dashboard.tabs

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.common.AspectRatioImageView
import app.data2.BannerData
import com.ggl.gujaratgas.R
import com.squareup.picasso.Picasso
import com.solsavo.scm_mobile.wrapping_viewpager.WrappingViewPager
import java.io.File

class BannerPagerAdapter(private val banners: ArrayList<BannerData>): PagerAdapter() {
    override fun getCount(): Int {
        return banners.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = AspectRatioImageView(container.context)
        val data = banners[position]
        imageView.setAspectRatioEnabled(true)
        imageView.setAspectRatio(0.329f)
        container.addView(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // An empty filePath means the banner has no saved image, so the view is left blank without
        // even a placeholder.
        if (data.filePath.isNotEmpty()) {
            // The placeholder and error drawables are the same, so a failed load looks like one
            // that is still loading.
            Picasso.get()
                .load(File(data.filePath))
                .placeholder(R.drawable.splash_logo)
                .error(R.drawable.splash_logo)
                .into(imageView)
        }
        return imageView
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj is View) container.removeView(obj)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        if (container is WrappingViewPager && obj is View) {
            // Posting defers setChildView until after this call returns on the UI thread, instead
            // of running it in the middle of the pager's page update.
            container.post { container.setChildView(obj) }
        }
    }

}
