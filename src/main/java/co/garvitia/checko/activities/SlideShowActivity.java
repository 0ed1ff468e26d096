/*
 * Tips screen that pages through six scanning-advice slides in a ViewPager whose background colour
 * follows the scroll position. onCreate builds the slide list, binds it through SlideAdapter, and
 * installs a page-change listener that blends neighbouring entries of backgroundColors with the
 * shared ArgbEvaluator. Both ways out, the back key and the btnorder button, go through
 * onBackPressed, which replaces the whole task with MainActivity.
 */
package co.garvitia.checko.activities;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.slides.Slide;
import app.slides.SlideAdapter;

import co.garvitia.checko.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class SlideShowActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public SlideAdapter adapter;
    public ArrayList<Slide> slides;

    // Colors for background
    public Integer[] backgroundColors = null;
    // Defining ArgbEvaluator object
    public final ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        // CLEAR_TASK removes every other activity in the task, so MainActivity becomes the only
        // one left.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
        this.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_show);
        slides = new ArrayList<>();
        // The first slide uses Slide's URI constructor, pointing at the scan_tips mipmap through
        // an android.resource address, instead of an id and caption.
        slides.add(new Slide(Uri.parse("android.resource://" + getPackageName() + "/" + R.mipmap.scan_tips)));
        slides.add(new Slide(R.mipmap.dim_light, "Dim Light"));
        slides.add(new Slide(R.mipmap.shadow_onlabel, "Shadow on the label"));
        slides.add(new Slide(R.mipmap.label_outofframe, "Label going out of frame"));
        slides.add(new Slide(R.mipmap.label_outofframe, "Excessive Lighting"));
        slides.add(new Slide(R.mipmap.toomuch_handshake, "Too much handshaking"));

        adapter = new SlideAdapter(SlideShowActivity.this, slides);

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // The padding is in raw pixels, not dp, so its physical size changes with screen density.
        viewPager.setPadding(130, 0, 130, 0);

        // There are five colours for six slides. The listener uses the last entry for positions
        // the pairs do not cover, and since every entry is color1, the background never actually
        // changes.
        backgroundColors = new Integer[] {
                getResources().getColor(R.color.color1),
                getResources().getColor(R.color.color1),
                getResources().getColor(R.color.color1),
                getResources().getColor(R.color.color1),
                getResources().getColor(R.color.color1)};

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Color updating
                if (position < (adapter.getCount() - 1)
                        && position < (backgroundColors.length - 1)) {

                    // For example, at position 1 with positionOffset 0.25, the colour is a quarter
                    // of the way from entry 1 to entry 2.
                    viewPager.setBackgroundColor(

                            (Integer) colorEvaluator.evaluate(
                                    positionOffset,
                                    backgroundColors[position],
                                    backgroundColors[position + 1]));
                } else {
                    // Used on the last page, or from position 4 on with five colours, which keeps
                    // position + 1 inside the array.
                    viewPager.setBackgroundColor(

                            backgroundColors[backgroundColors.length - 1]);
                }

            }

            @Override
            public void onPageSelected(int position) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);


        // Routing through onBackPressed makes this button lead to the same place as the back key.
        findViewById(R.id.btnorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
