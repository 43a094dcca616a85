package com.fenvorix.lpds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvorix.lpds.ui.activity.MainActivity;
import com.flyco.tablayout.CommonTabLayout;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsThreePages() {
        AppLpds.getSettings().setShowAgreement(false);
        MainActivity activity = TestSupport.startMain().get();
        ViewPager pager = activity.findViewById(R.id.main_vp);
        CommonTabLayout tab = activity.findViewById(R.id.main_tab);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, tab.getTabCount());
        tab.setCurrentTab(1);
        pager.setCurrentItem(2);
        assertEquals(2, tab.getCurrentTab());
    }
}
