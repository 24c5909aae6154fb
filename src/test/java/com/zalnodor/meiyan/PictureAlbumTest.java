/*
 * Covers the picture-album screens against the server at BaseService.HOST: the album tab's banner
 * and tag pages in MainActivity, a retry after a failed tag load, and AlbumImageActivity's buy,
 * collect, thumb and download actions for different accounts. The field a holds the
 * AlbumImageActivity opened by open(), and text() and tap() read from it, so open() must run
 * first. tap() clicks a view and waits until the latest toast, or the given TextView, shows the
 * expected text.
 */
package com.zalnodor.meiyan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.zalnodor.frame.base.BaseService;
import com.zalnodor.meiyan.activity.*;
import com.zalnodor.meiyan.activity.view.PortraitView;
import com.zalnodor.meiyan.adapter.AlbumBoughtAdapter;
import com.zalnodor.meiyan.model.AlbumModel;
import com.zalnodor.meiyan.util.PortraitDownloadUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PictureAlbumTest extends AppTest {

    AlbumImageActivity a;

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    void tap(int id, int textId, String then) {
        a.findViewById(id).performClick();
        // A textId of 0 selects the toast, since 0 is never a resource id.
        waitFor(() -> then.equals(textId == 0 ? ShadowToast.getTextOfLatestToast() : text(textId)));
    }

    void open(int id, String title) {
        // refreshPosition 3 goes in so the result intent can later be checked to carry it back.
        a = Robolectric.buildActivity(AlbumImageActivity.class, new Intent().putExtra("albumId", id).putExtra("refreshPosition", 3)).setup().get();
        // For an unknown album the title shows the tips of ApiServer's album() refusal, as
        // open(99, ...) relies on.
        waitFor(() -> text(R.id.tv_title).equals(title));
    }

    @Test
    public void tabListsAlbumsAndReloadsARow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Banner banner = main.findViewById(R.id.banner);
        assertEquals(5, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        waitFor(() -> banner.getCurrentItem() == 1);
        ViewPager pager = main.findViewById(R.id.viewpager);
        waitFor(() -> pager.getChildCount() == 2);
        PortraitView view = (PortraitView) pager.getChildAt(0);
        RecyclerView list = view.findViewById(R.id.recyclerview_list);
        var adapter = (AlbumBoughtAdapter) list.getAdapter();
        View decor = main.getWindow().getDecorView();
        int spec = View.MeasureSpec.EXACTLY;
        // Layout is forced inside the wait, so rows bound after album/list answers are laid out;
        // two laid-out rows means the first page arrived.
        waitFor(() -> {
            decor.measure(spec | 480, spec | 800);
            decor.layout(0, 0, 480, 800);
            return list.getChildCount() == 2;
        });
        // A photo click starts AlbumImageActivity for a result; row 0 is album 2 because
        // album/list returns albums newest first.
        list.getChildAt(0).findViewById(R.id.photo).performClick();
        var intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AlbumImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("albumId", 0));
        // Logged out, every has() check in ApiServer is false, so collect starts false.
        assertFalse(adapter.getItem(0).isCollect());
        login("13800000002");
        // Result code 1 with refreshPosition 0 makes the tab reload row 0; for the second account
        // album 2 is collected (ProfileTest finds it in album/collection), so its flag turns true.
        shadowOf(main).receiveResult(intent, 1, new Intent().putExtra("refreshPosition", 0));
        waitFor(() -> adapter.getItem(0).isCollect());
        var size = PortraitView.class.getDeclaredField("requestCounts");
        size.setAccessible(true);
        // requestCounts is set to 1 by reflection; after that a refresh leaves one row and loading
        // more adds one, so it acts as the page size of each request.
        size.set(view, 1);
        view.refreshView();
        waitFor(() -> adapter.getItemCount() == 1);
        view.onBGARefreshLayoutBeginLoadingMore(null);
        // The second page holds album 1, next in newest-first order.
        waitFor(() -> adapter.getItemCount() == 2 && adapter.getItem(1).getId() == 1);
    }

    @Test
    public void failedTagLoadRetriesOnTap() {
        // Nothing listens on port 1, so the tag load fails and layout_fail is shown.
        BaseService.HOST = "http://localhost:1/";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View fail = main.findViewById(R.id.layout_fail);
        waitFor(() -> fail.getVisibility() == View.VISIBLE);
        // The host is restored before the tap so the retry succeeds; the fail layout hides at
        // once, before the answer arrives.
        BaseService.HOST = server.baseUrl();
        fail.performClick();
        assertEquals(View.GONE, fail.getVisibility());
        waitFor(() -> ((ViewPager) main.findViewById(R.id.viewpager)).getChildCount() == 2);
    }

    @Test
    public void albumBuyCollectThumbDownload() throws Exception {
        open(1, "海边的午后");
        a.findViewById(R.id.tv_download).performClick(); // logged out
        login("13800000002");
        // One page per image url of album 1; the full download later also counts 3 files.
        assertEquals(3, ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter().getCount());
        // The second account has too little gold, so album/buy refuses before any change.
        tap(R.id.tv_buy, 0, "猫币不足");
        // Downloading requires mayView in ApiServer: album 1 is neither free, own nor bought for
        // this account.
        tap(R.id.tv_download, 0, "请先购买");
        login("13800000001");
        // The first account can pay, so the buy button switches to its bought label.
        tap(R.id.tv_buy, R.id.tv_buy, "已购买");
        // The user returned by login() already has the price of album 1 subtracted by album/buy.
        assertEquals(400, login("13800000001").getGold());
        // Result code 1 after buying and 2 after collecting, each with the refreshPosition given
        // in open(); tabListsAlbumsAndReloadsARow feeds such a result back to the tab.
        assertEquals(1, shadowOf(a).getResultCode());
        tap(R.id.tv_collect, R.id.tv_collect, "已收藏");
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("refreshPosition", 0));
        // Each tap toggles the thumb: album/thumb adds one, then removes it again.
        tap(R.id.layout_thumb, R.id.tv_thumb, "19");
        tap(R.id.layout_thumb, R.id.tv_thumb, "18");
        // A model carrying only id 1 is used to look up the folder that the downloads should land
        // in.
        var album = new AlbumModel();
        album.setId(1);
        var dir = PortraitDownloadUtil.albumDir(a, album);
        // Downloading the shown image writes just red.png; downloading all then holds the three
        // urls' files.
        tap(R.id.tv_download_one, R.id.tv_progress, "1/1");
        assertArrayEquals(new String[]{"red.png"}, dir.list());
        tap(R.id.tv_download, R.id.tv_progress, "3/3");
        assertEquals(3, dir.list().length);
        open(99, "专辑不存在");
    }
}
