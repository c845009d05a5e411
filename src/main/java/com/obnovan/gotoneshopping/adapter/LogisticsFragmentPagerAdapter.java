/*
 * Gives a tabbed pager one LogisticsFragment per tracked package. Each fragment receives its
 * TrackInfo and the shared time string set through setTime, and tab titles come from the fixed
 * label array, falling back to a numbered label past the fifth package.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obnovan.gotoneshopping.capability.models.TrackInfo;
import com.obnovan.gotoneshopping.fragment.LogisticsFragment;

import java.util.List;

public class LogisticsFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * getPageTitle indexes this array by position for the first five tracks and numbers later tracks.
     */
    private String tabTitles[] = new String[] { "包裹一", "包裹二", "包裹三","包裹四", "包裹五"};
    private Context context;
    private List<TrackInfo> trackList;
    private String time ;

    public LogisticsFragmentPagerAdapter(FragmentManager fm, Context context, List<TrackInfo> trackList) {
        super(fm);
        this.context = context;
        this.trackList = trackList;
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls getItem only when no fragment exists yet for the position, so
        // setTime must run before the pages are built for them to receive the time.
        LogisticsFragment logisticsFragment = new LogisticsFragment();
        logisticsFragment.setTime(time);
        logisticsFragment.setTrackInfo(trackList.get(position));

        return logisticsFragment;
    }

    @Override
    public int getCount() {
        return trackList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position < tabTitles.length) {
            return tabTitles[position];
        }
        // Position 5, the sixth package, yields the label prefix followed by 6.
        return "包裹" + (position + 1);
    }
    public void setTime(String _time) {
        time = _time;
    }
}
