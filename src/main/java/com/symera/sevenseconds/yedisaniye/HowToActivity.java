/*
 * Runs a three-page swipeable tutorial with a row of dots marking the current page and
 * Next/Previous buttons. The page-change listener redraws the dots, records the page in
 * currentPage and adjusts the buttons, so the page shown and the button state stay in step. Both
 * click handlers read currentPage and the dot array length, so init must draw the dots before any
 * click can arrive. On the last page Next closes the screen with RESULT_OK, and every button press
 * and back press plays the shared click sound.
 */
package com.symera.sevenseconds.yedisaniye;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import objects.SliderAdapter;
import objects.SoundEffects;

public class HowToActivity extends AppCompatActivity {

    TextView btnNext, btnPrev;

    ViewPager viewPager;
    LinearLayout llDots;
    SliderAdapter sliderAdapter;
    TextView[] mDots;
    /**
     * Mirrors the ViewPager's selected page. Only onPageSelected updates it, and the buttons
     * compute their target page from it.
     */
    int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to);
        init();
    }

    public void init() {
        Typeface fontRegular = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");

        viewPager = findViewById(R.id.viewPager);
        llDots = findViewById(R.id.llDots);
        btnNext = findViewById(R.id.btnNext);
        btnNext.setTypeface(fontRegular);
        btnPrev = findViewById(R.id.btnPrevious);
        btnPrev.setTypeface(fontRegular);

        sliderAdapter = new SliderAdapter(this);

        viewPager.setAdapter(sliderAdapter);

        // Creates mDots as well as drawing them. The Next handler uses mDots.length as the page
        // count, so this call must come before any click.
        addDotsIndicator(0);

        viewPager.addOnPageChangeListener(pageChangeListener);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.getInstance(HowToActivity.this).clickSound();
                // With three dots, pages 0 and 1 move forward one page and page 2 ends the
                // activity.
                if (currentPage < mDots.length-1) {
                    viewPager.setCurrentItem(currentPage+1);
                } else if (currentPage == mDots.length-1) {
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK,returnIntent);
                    finish();
                }
            }
        });

        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.getInstance(HowToActivity.this).clickSound();
                // On page 0 the target is -1, and ViewPager clamps a negative index to the first
                // page.
                viewPager.setCurrentItem(currentPage-1);
            }
        });

    }

    /**
     * Rebuilds every dot on each call: it clears the container, adds three dim bullets and then
     * turns the one at position white. Position must be 0 to 2, or indexing mDots throws.
     */
    public void addDotsIndicator(int position) {
        mDots = new TextView[3];

        // Without clearing, each page change would append three more dots to the row.
        llDots.removeAllViews();

        for (int i = 0; i < mDots.length; i++) {
            mDots[i] = new TextView(this);
            mDots[i].setText(Html.fromHtml("&#8226;"));
            // getDimension already returns pixels, so the PX unit keeps the size from being scaled
            // a second time.
            mDots[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.how_to_dot_size));
            mDots[i].setTextColor(getResources().getColor(R.color.colorTransparentWhite));

            llDots.addView(mDots[i]);
        }

        if (mDots.length > 0) {
            mDots[position].setTextColor(getResources().getColor(R.color.white));
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Fires both for swipes and for setCurrentItem calls from the buttons.
            addDotsIndicator(position);
            currentPage = position;

            // On the first page Prev is hidden with INVISIBLE, which keeps its layout space so
            // Next does not shift. On the last page Next shows the finish label, and a middle page
            // restores the normal label.
            if (position == 0) {
                btnNext.setEnabled(true);
                btnPrev.setEnabled(false);
                btnPrev.setVisibility(View.INVISIBLE);
            } else if (position == mDots.length - 1) {
                btnNext.setEnabled(true);
                btnPrev.setEnabled(true);
                btnPrev.setVisibility(View.VISIBLE);
                btnNext.setText(R.string.how_to_finish);
            } else {
                btnNext.setEnabled(true);
                btnPrev.setEnabled(true);
                btnPrev.setVisibility(View.VISIBLE);
                btnNext.setText(R.string.btn_next);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onBackPressed() {
        // The sound is started before super, which finishes the activity.
        SoundEffects.getInstance(this).clickSound();
        super.onBackPressed();
    }

}
