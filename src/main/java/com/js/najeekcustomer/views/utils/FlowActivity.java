/*
 * Runs an intro slideshow of four drawables in a ViewPager and then routes the user onward. A
 * Timer moves the pager forward every four seconds through a main-thread Handler until the last
 * slide has passed. Swiping keeps the shared currentPage index in step. The Next button moves one
 * slide forward or, on the last slide, opens the language or login screen depending on the stored
 * language and login flag.
 */
package com.js.najeekcustomer.views.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.js.najeekcustomer.R;
import com.js.najeekcustomer.adapters.utils.AdapterSlider;
import com.js.najeekcustomer.databinding.ActivityFlowBinding;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;
import com.js.najeekcustomer.views.auth.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class FlowActivity extends AppCompatActivity {
    private SP_Main sp_main;
    private ActivityFlowBinding binding;
    private ArrayList<Integer> ImagesArray = new ArrayList<>();
    private static final Integer[] IMAGES = {R.drawable.slide_a, R.drawable.slide_b, R.drawable.slide_c, R.drawable.slide_d};
    /**
     * Timer runs its tasks on a background thread, which is why each tick posts to the handler
     * instead of touching the pager directly.
     */
    private Timer timer;
    private final long DELAY_MS = 4000;//delay in milliseconds before task is to be executed
    private final long PERIOD_MS = 4000;// time in milliseconds between successive task executions.
    /**
     * Index of the slide the next timer tick will show; the tick, the swipe listener and
     * getNextItem all write it.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_flow);
        init();
    }

    private void init() {
        sp_main = SP_Main.getInstance(this);
        ImagesArray.addAll(Arrays.asList(IMAGES));
        binding.pager.setAdapter(new AdapterSlider(FlowActivity.this, ImagesArray));


        // The Handler is created in init on the main thread, so runnables posted to it run on the
        // main looper, where view changes are allowed.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // With four slides, the ticks show 0, 1, 2 and 3. On the fifth tick currentPage is
                // 4, so the timer is cancelled and setCurrentItem(4) is clamped by ViewPager to
                // the last slide.
                if (currentPage == ImagesArray.size()) {
                    timer.cancel();
                }
                binding.pager.setCurrentItem(currentPage++, true);
            }
        };


        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);


        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Sets currentPage to the page under a swipe so the timer carries on from where
                // the user is rather than jumping back.
                currentPage = position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        binding.btnNext.setOnClickListener(v -> {
            if (binding.pager.getCurrentItem() == ImagesArray.size() - 1) {
                // With a language stored and the user not logged in, that language is applied and
                // Login opens. With no language stored, LanguageActivity opens to ask for one.
                if (!sp_main.getIsLogin() && sp_main.getAppLanguage() != null){
                    CommonUtils.changeLanguage(sp_main.getAppLanguage(),this);
                    startActivity(new Intent(FlowActivity.this, LoginActivity.class));
                    finish();
                }else if (sp_main.getAppLanguage() == null){
                    startActivity(new Intent(FlowActivity.this, LanguageActivity.class));
                    finish();
                }
            } else {
                getNextItem();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer thread from posting to a destroyed pager; calling cancel
        // again after the tick has already cancelled the timer has no effect.
        timer.cancel();
        super.onDestroy();
    }

    private int getNextItem() {
        binding.pager.setCurrentItem(binding.pager.getCurrentItem() + 1);
        // currentPage is set one past the slide now shown, so the next tick moves on again. For
        // example, from slide 0 the pager goes to 1 and currentPage becomes 2. The caller ignores
        // the return value.
        currentPage = binding.pager.getCurrentItem() + 1;
        return binding.pager.getCurrentItem() + 1;
    }
}
