/*
 * Shows four fragment pages (Hot, New, Tool and Games) in a ViewPager, with a toolbar and matching
 * tabs. onCreate colors the status bar on Lollipop and newer. It then fills the pager through
 * setupViewPager before tying the TabLayout to it, so the tabs take their labels from
 * getPageTitle.
 */
package com.miritra.the.it.solution.market.library.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.miritra.the.it.solution.market.library.R;
import app.webpage.GamesFragment;
import app.webpage.HotFragment;
import app.webpage.NewPageFragment;
import app.webpage.ToolPageFragment;

import java.util.ArrayList;
import java.util.List;

public class PromotionalApps extends AppCompatActivity {

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Insertion order sets page order: index 0 is Hot and index 3 is Games.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new HotFragment(), "Hot");
        adapter.addFragment(new NewPageFragment(), "New");
        adapter.addFragment(new ToolPageFragment(), "Tool");
        adapter.addFragment(new GamesFragment(), "Games");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment fills together, so index i
     * in one matches index i in the other.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Equals the number of addFragment calls, which is four here.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a fragment only the first time a position is needed,
            // and later reuses the one held by the FragmentManager.
            return fragments.get(position);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_tabs);

        // Drawing the system bar backgrounds and clearing translucent status are both required
        // before setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(getResources().getColor(R.color.colorlibraryPrimaryDarkpromotional));
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }
}
