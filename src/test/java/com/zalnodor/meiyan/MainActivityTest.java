package com.zalnodor.meiyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.zalnodor.meiyan.activity.MainActivity;
import com.zalnodor.meiyan.fragment.MyselfFragment;
import com.zalnodor.meiyan.fragment.TabMallFragment;
import com.zalnodor.meiyan.fragment.TabNewVideoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {

    @Test
    public void threeTabsEachShowTheirFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("图集", tabs.getTabAt(0).getText());
        assertEquals("视频", tabs.getTabAt(1).getText());
        assertEquals("我的", tabs.getTabAt(2).getText());
        Class<?>[] expected = {TabMallFragment.class, TabNewVideoFragment.class, MyselfFragment.class};
        for (int i : new int[]{0, 1, 2, 0}) {
            ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
            waitFor(() -> true);
            List<Fragment> shown = new ArrayList<>();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.main_content && !f.isHidden()) shown.add(f);
            }
            assertEquals(1, shown.size());
            assertTrue(expected[i].isInstance(shown.get(0)));
            assertTrue(shown.get(0).getView().isShown());
        }
        assertFalse(activity.isFinishing());
    }
}
