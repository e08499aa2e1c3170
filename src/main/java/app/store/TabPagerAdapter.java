/*
 * Gives a ViewPager a fixed list of fragments, copied from the array passed to the constructor,
 * with page titles taken from the titles list.
 */
package app.store;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab Pager 适配器
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public List<String> titles;
    public List<Fragment> fragments;

    public TabPagerAdapter(@NonNull FragmentManager fm, Fragment[] fs) {
        super(fm);
        // A null array leaves fragments null, which getCount reports as zero pages.
        if(fs!=null){
            fragments=new ArrayList<>();
            for(int i=0;i<fs.length;i++){
                fragments.add(fs[i]);
            }
        }
    }

    @Override
    public int getCount() {
        if(fragments!=null && fragments.size()>0){
            return fragments.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if(fragments!=null && fragments.size()>position){
            return fragments.get(position);
        }
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Once the titles list is non-empty, titles are looked up by position; without titles
        // every page gets the same fixed placeholder.
        if(titles!=null && titles.size()>0){
            return titles.get(position);
        }
        return "未知";
    }
}
