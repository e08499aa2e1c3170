/*
 * Builds the four-tab main screen: a ViewPager over a TabPagerAdapter holding the fragments in a
 * fixed order, with titles in that same order. selectTab switches pages by position, so the
 * fragment array, the titles and the index meanings in selectTab must stay aligned.
 */
package com.taltevex.odour.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.deblock.ui.MineFragment;
import app.line.ui.LineListFragment;
import app.line.ui.SpeedFragment;
import app.line.ui.TimeFreeFragment;
import app.store.TabPagerAdapter;

import com.fracture.mercantile.odour.R;

import java.util.Arrays;

/**
 * 主页：首页、线路、免费时长、我的 四个标签
 */
public class MainActivity extends AppCompatActivity {
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), new Fragment[]{
                new SpeedFragment(), new LineListFragment(), new TimeFreeFragment(), new MineFragment()});
        // Titles match the fragment array index by index; reordering one without the other
        // mislabels the tabs.
        adapter.titles = Arrays.asList(getString(R.string.tab_home), getString(R.string.tab_lines),
                getString(R.string.tab_free), getString(R.string.tab_mine));
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
    }

    /**
     * 切换标签：0首页 1线路 2免费时长 3我的
     */
    public void selectTab(int index) {
        // Needs onCreate to have run first, since viewPager is only assigned there; ViewPager
        // clamps an index outside 0..3 to the nearest page.
        viewPager.setCurrentItem(index);
    }
}
