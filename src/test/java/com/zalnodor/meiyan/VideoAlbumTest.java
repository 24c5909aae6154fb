/*
 * Tests the video tab of MainActivity and HPlayerActivity: three list pages, follow rules for
 * logged-out, own and other users, paging, comments with their expand toggle, buying a video, and
 * a reload after a restart. Fields c, d and fl hold the controller, the window's decor view and
 * the tab's content frame set by tabVideo(), which every other helper needs first. ids() and t()
 * turn lists and views into short strings, so whole rows compare in one assert.
 */
package com.zalnodor.meiyan;

import static com.zalnodor.meiyan.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.zalnodor.meiyan.activity.*;
import com.zalnodor.meiyan.adapter.AlbumVideoAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

public class VideoAlbumTest extends AppTest {

    ActivityController<MainActivity> c;
    View d, fl;

    void tabVideo() {
        c = Robolectric.buildActivity(MainActivity.class).setup();
        d = c.get().getWindow().getDecorView();
        ((TabLayout) d.findViewById(main_tabs)).getTabAt(1).select();
        // fl is assigned inside the condition so each retry looks the frame up again; a "[]" in
        // lists() means some page's list has not answered yet.
        waitFor(() -> (fl = d.findViewById(fl_content)) != null && fl.findViewById(viewpager) != null
                && !lists().contains("[]"));
    }

    String lists() { return ids(page(0)) + ids(page(1)) + ids(page(2)); }

    View page(int i) { return ((ViewGroup) fl.findViewById(viewpager)).getChildAt(i); }

    String ids(View v) {
        String s = "[";
        // Ids are joined with no separator between them.
        for (var m : ((AlbumVideoAdapter) ((RecyclerView) v.findViewById(recyclerview_list)).getAdapter()).getDatas()) s += m.getId();
        return s + "]";
    }

    View row(View v, int i) {
        RecyclerView r = v.findViewById(recyclerview_list);
        // Scrolling first makes the row bound, so its view holder exists to be returned.
        r.scrollToPosition(i);
        waitFor(() -> r.findViewHolderForAdapterPosition(i) != null);
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Texts; "+" or "-" for other views, shown or hidden. */
    String t(View v, int... ids) {
        String s = "";
        for (int id : ids) {
            View x = v.findViewById(id);
            s += (!x.isShown() ? "-" : x instanceof TextView ? ((TextView) x).getText() : "+") + "|";
        }
        return s;
    }

    void tap(View v, int id) { v.findViewById(id).performClick(); }

    void size(Object o, int n) throws Exception {
        var f = o.getClass().getDeclaredField("requestCounts");
        f.setAccessible(true);
        f.set(o, n);
    }

    /**
     * The short class name is ".activity." plus the class name, and substring(10) drops those ten
     * characters, leaving e.g. "LoginActivity".
     */
    String next() { return shadowOf(c.get()).getNextStartedActivity().getComponent().getShortClassName().substring(10); }

    RecyclerView comments(View p, int n) {
        tap(p, tv_comment);
        // The comment list is the root view of the latest dialog's content.
        var r = (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> r.getChildCount() == n);
        return r;
    }

    void follow() { tap(row(page(0), 0), tv_focus); }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabVideoAndPlayer() throws Exception {
        tabVideo();
        assertEquals("[65][7][98]", lists());
        // Row 0 of page 2 shows the VR tag, row 0 of page 0 does not.
        assertEquals("模特小雅|VR 体验版|已播放150次|关注|+|-|", t(row(page(2), 0), name, tv_tag, tv_play_count, tv_focus, ll_vr_tag) + t(row(page(0), 0), ll_vr_tag));
        // Logged out, following opens LoginActivity; as the fourth account the row's author is the
        // viewer, so user/relate refuses; as the first account it succeeds.
        follow();
        assertEquals("LoginActivity", next());
        login("13800000004");
        follow();
        assertEquals("不可关注自己", ShadowToast.getTextOfLatestToast());
        login("13800000001");
        follow();
        waitFor(() -> t(row(page(0), 0), tv_focus).equals("已关注|"));
        F.setUser(null);
        tap(row(page(0), 1), photo);
        // HPlayerActivity is built from the intent the photo tap started.
        var a = Robolectric.buildActivity(HPlayerActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        View p = a.getWindow().getDecorView();
        var v = shadowOf((VideoView) p.findViewById(video));
        // requestCounts 2 makes the player's list fetch two albums a page, so loading more brings
        // a second page.
        size(a, 2);
        waitFor(() -> ids(p).startsWith("[75"));
        a.onBGARefreshLayoutBeginLoadingMore(null);
        waitFor(() -> ids(p).equals("[7531]"));
        // ShadowVideoView state 1 is START: this video plays, and tv_buy is hidden.
        assertEquals("摄影师阿光|城市漫步|关注|-|1", t(p, name, tv_tag, tv_focus, tv_buy) + v.getCurrentVideoState());
        // Logged out the list has three rows; logged in it gains a first row with layout_edit
        // shown and layout_main hidden, for writing a comment.
        comments(p, 3);
        login("13800000001");
        var r = comments(p, 4);
        waitFor(() -> t(r.getChildAt(3), open).equals("展开|"));
        // Row 2 is a reply, whose content starts with the toNick that ApiServer's commentModel
        // adds.
        assertEquals("|-|小红|-|-|摄影师阿光|+|@小红谢谢支持，下期更精彩|",
                t(r.getChildAt(0), layout_edit, layout_main) + t(r.getChildAt(1), nick, R.id.v, open) + t(r.getChildAt(2), nick, R.id.v, content));
        TextView x = r.getChildAt(3).findViewById(content);
        // Each tap on open toggles the long comment: full text, then two lines, then full again;
        // each wait compares the TextView's height with the top of that line in its layout.
        for (int n : new int[]{x.getLineCount(), 2, x.getLineCount()}) {
            tap(r.getChildAt(3), open);
            waitFor(() -> x.getHeight() == x.getLayout().getLineTop(n));
        }
        // Rebinding the holders of rows 3 and 0 to position 3 must show that comment collapsed to
        // two lines and turn row 0 from the edit row into a comment row.
        for (int i : new int[]{3, 0}) ((RecyclerView.Adapter) r.getAdapter()).onBindViewHolder(r.getChildViewHolder(r.getChildAt(i)), 3);
        waitFor(() -> x.getHeight() == x.getLayout().getLineTop(2) && t(r.getChildAt(0), layout_edit, layout_main).equals("-|+|"));
        tap(row(p, 0), photo);
        // State 0 is STOP: ApiServer's albumModel sends no videoUrl for a paid video not bought,
        // so nothing plays.
        waitFor(() -> (t(p, tv_tag, tv_buy) + v.getCurrentVideoState()).equals("雨中花园|购买 30猫币|0"));
        tap(p, tv_buy);
        // After buying, tv_buy hides and playback starts.
        waitFor(() -> (t(p, tv_buy) + v.getCurrentVideoState()).equals("-|1"));
        login("13800000002");
        View r0 = row(page(0), 0);
        // Stopping and restarting while logged in as the second account makes the list reload when
        // resumed, and row 1's author must end up followed.
        c.pause().stop().restart().start();
        tap(r0, photo); // before the reload of row 1 arrives
        c.resume();
        waitFor(() -> t(row(page(0), 1), tv_focus).equals("已关注|"));
        tap(d, ll_game);
        // ll_game moves the header underline to v_line2 and hides the video pages.
        waitFor(() -> (t(d, v_line1, v_line2) + page(0).isShown()).equals("-|+|false"));
        // more sits in the parent of the content frame and opens SearchActivity.
        tap((View) fl.getParent(), more);
        assertEquals("SearchActivity", next());
    }
}
