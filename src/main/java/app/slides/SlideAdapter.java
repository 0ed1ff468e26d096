/*
 * Pages the scanning tips. For each position it inflates a slide_item, shows the slide's picture
 * from its URI or else from its resource, sets the caption, and adds the page to the pager's
 * container. The page view itself is the key object: isViewFromObject compares it by identity and
 * destroyItem removes it.
 */
package app.slides;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import co.garvitia.checko.R;

import java.util.ArrayList;

/**
 * The pages of the scanning tips pager, one slide_item each.
 */
public class SlideAdapter extends PagerAdapter {
    public final Context context;
    public final ArrayList<Slide> slides;

    public SlideAdapter(Context context, ArrayList<Slide> slides) {
        this.context = context;
        this.slides = slides;
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Slide slide = slides.get(position);
        View page = LayoutInflater.from(context).inflate(R.layout.slide_item, container, false);
        ImageView image = page.findViewById(R.id.slide_image);
        // A URI slide has imageRes 0 and a null caption, so its caption view is set to no text.
        if (slide.uri != null) image.setImageURI(slide.uri);
        else image.setImageResource(slide.imageRes);
        ((TextView) page.findViewById(R.id.slide_caption)).setText(slide.caption);
        // PagerAdapter requires instantiateItem to add the page to the container itself; the
        // returned view is then the key passed back to destroyItem.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
