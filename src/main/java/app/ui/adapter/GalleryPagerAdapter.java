/*
 * Feeds a ViewPager with one page per image URL. instantiateItem inflates the gallery layout,
 * loads the image through AppUtils and adds the page to the container itself. destroyItem and
 * isViewFromObject both treat the returned page as a LinearLayout, so the layout's root must be
 * one. Tapping an image shows a toast with its one-based position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.ggl.gujaratgas.R;

import app.util.AppUtils;

import productmodel.ImageUrl;

import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter {

    Context context;
    List<ImageUrl> galleryItems;
    LayoutInflater inflater;

    /**
     * The list is raw, and every element must be an ImageUrl; otherwise instantiateItem fails with
     * ClassCastException when it reads the URL.
     */
    public GalleryPagerAdapter(Context context, List galleryItems) {
        this.context = context;
        this.galleryItems = galleryItems;
        // The inflater is fetched once here and reused for every page.
        inflater=(LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LinearLayout linearLayout=(LinearLayout)object;
        // Removing the view is what lets the pager recycle memory for pages that have left its
        // offscreen window.
        container.removeView(linearLayout);
    }

    @Override
    public int getCount() {
        return galleryItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with attachToRoot false and then added by hand on a later line, so the returned
        // object is the page root that isViewFromObject compares against.
        View view=inflater.inflate(R.layout.adapter_gallery,container,false);
        ImageView iv_gallery=view.findViewById(R.id.iv_gallery);
        AppUtils.loadImageWithProgress(context,galleryItems.get(position).getUrl(),null,iv_gallery);
        container.addView(view);
        iv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is zero-based, so the first page (position 0) shows "you clicked
                // image 1".
                Toast.makeText(context,"you clicked image "+(position+1),Toast.LENGTH_LONG).show();
            }
        });
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==(LinearLayout)object;
    }
}
