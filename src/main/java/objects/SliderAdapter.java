/*
 * Supplies a ViewPager with three how-to pages, each inflated from slide_layout and filled from
 * three parallel resource arrays indexed by page position. The two typefaces are loaded once in
 * the constructor and reused for every page. The pager calls instantiateItem to add a page view to
 * its container and destroyItem to remove it. isViewFromObject can compare by identity because the
 * page view itself is the key object that instantiateItem returns.
 */
package objects;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.symera.sevenseconds.yedisaniye.R;

/**
 * The three pages of the how-to, each an image with a heading and a text. HowToActivity's dots
 * assume three pages.
 */
public class SliderAdapter extends PagerAdapter {

    private final Context context;
    private final Typeface fontRegular, fontBold;

    /**
     * The three arrays are parallel: index i of each belongs to page i, so they must keep the same
     * length. getCount reads only headings, so a shorter images or texts array would throw in
     * instantiateItem.
     */
    private final int[] images = {R.drawable.ab12, R.drawable.how_to1, R.drawable.funny};
    private final int[] headings = {R.string.how_to_welcome, R.string.how_to_phone, R.string.how_to_audience};
    private final int[] texts = {R.string.how_to_text_welcome, R.string.how_to_text_phone, R.string.how_to_text_audience};

    public SliderAdapter(Context context) {
        this.context = context;
        // Created here once, so every page shares these two Typeface objects instead of making new
        // ones each time a page is built.
        fontRegular = Typeface.createFromAsset(context.getAssets(), "Montserrat-Regular.ttf");
        fontBold = Typeface.createFromAsset(context.getAssets(), "Montserrat-SemiBold.ttf");
    }

    @Override
    public int getCount() {
        return headings.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated unattached so that addView below adds it exactly once, and so that the page
        // view, not the container, is returned as the pager's key.
        View view = LayoutInflater.from(context).inflate(R.layout.slide_layout, container, false);
        ((ImageView) view.findViewById(R.id.imgSlide)).setImageResource(images[position]);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(fontBold);
        txtTitle.setText(headings[position]);
        TextView txtText = view.findViewById(R.id.txtText);
        txtText.setTypeface(fontRegular);
        txtText.setText(texts[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }
}
