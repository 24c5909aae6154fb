/*
 * Loads one album from the albumId extra, turns its image urls into ViewPager pages, and drives
 * the buy, collect, thumb and download buttons from the loaded model. AlbumBrowseImgTask answers
 * with initAlbum or requestFail, and clicks do nothing until a model exists. Buy and collect
 * successes set the activity result to 1 or 2, with the refreshPosition extra, so the opener can
 * refresh that row.
 */
package com.zalnodor.meiyan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.meiyan.F;
import com.zalnodor.meiyan.R;
import com.zalnodor.meiyan.adapter.ViewPagerAdapter;
import com.zalnodor.meiyan.model.UserAlbumModel;
import com.zalnodor.meiyan.task.ActionBuyTask;
import com.zalnodor.meiyan.task.ActionCollectTask;
import com.zalnodor.meiyan.task.AlbumBrowseImgTask;
import com.zalnodor.meiyan.task.AlbumDownloadImgTask;
import com.zalnodor.meiyan.task.AlbumThumbTask;
import com.zalnodor.meiyan.util.glide.GlideUtil;
import com.zalnodor.meiyan.widget.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

/** One picture album: its images in a pager, buy, collect, thumb and download. Result 1 after a buy, 2 after a collect. */
public class AlbumImageActivity extends BaseActivity implements View.OnClickListener, ActionBuyTask.CallBack, ActionCollectTask.CallBack {

    /**
     * Null until initAlbum runs; onClick returns early until then, and showBuy and setCollectView
     * need it set.
     */
    private UserAlbumModel model;
    private TextView tv_title, tv_buy, tv_collect, tv_thumb, tv_progress;
    private ImageView iv_thumb;
    private View layout_thumb;
    private ViewPager viewpager;
    private CircleProgressBar circleProgressBar;

    public static Intent getIntent(Context context, int albumId, int refreshPosition) {
        return new Intent(context, AlbumImageActivity.class).putExtra("albumId", albumId).putExtra("refreshPosition", refreshPosition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_image);
        tv_title = findViewById(R.id.tv_title);
        tv_buy = findViewById(R.id.tv_buy);
        tv_collect = findViewById(R.id.tv_collect);
        tv_thumb = findViewById(R.id.tv_thumb);
        tv_progress = findViewById(R.id.tv_progress);
        iv_thumb = findViewById(R.id.iv_thumb);
        layout_thumb = findViewById(R.id.layout_thumb);
        viewpager = findViewById(R.id.viewpager);
        circleProgressBar = findViewById(R.id.circleProgressBar);
        // One listener serves all five buttons; onClick tells them apart by id, and both download
        // ids fall to the default branch.
        for (int id : new int[]{R.id.tv_buy, R.id.tv_collect, R.id.layout_thumb, R.id.tv_download, R.id.tv_download_one}) {
            findViewById(id).setOnClickListener(this);
        }
        // A missing extra sends album id 0.
        new AlbumBrowseImgTask(this).request(getIntent().getIntExtra("albumId", 0));
    }

    public void initAlbum(UserAlbumModel userAlbumModel) {
        model = userAlbumModel;
        tv_title.setText(model.getTitle());
        List<View> views = new ArrayList<>();
        // One page per url, in url order; an album with no urls gives an empty pager.
        for (String url : model.getUrls()) {
            ImageView imageView = new ImageView(this);
            GlideUtil.getInstance().loadImage(this, imageView, url, false, R.drawable.bg_default);
            views.add(imageView);
        }
        viewpager.setAdapter(new ViewPagerAdapter(views, null));
        showBuy();
        setCollectView(model.isCollect());
        // The thumb state and count are kept in the button's tags; onClick reads both back to
        // start AlbumThumbTask with them.
        layout_thumb.setTag(model.isThumb());
        layout_thumb.setTag(R.id.number_tag, model.getThumbCount());
        iv_thumb.setImageResource(model.isThumb() ? R.drawable.icon_dianzan_p : R.drawable.icon_dianzan);
        tv_thumb.setText("" + model.getThumbCount());
    }

    public void requestFail(String msg) {
        showShortToast(msg);
        // The tip also replaces the title, so the failure stays visible after the toast is gone.
        tv_title.setText(msg);
    }

    /**
     * tips is ignored; the model is marked bought and the button is redrawn.
     */
    public void buySuccess(String tips) {
        model.setBuy(true);
        showBuy();
    }

    public void setCollectView(boolean collect) {
        model.setCollect(collect);
        tv_collect.setText(collect ? "已收藏" : "收藏");
    }

    private void showBuy() {
        // Price 0 or less reads as free, a bought album as bought, and otherwise the price: an
        // unbought album at 30 reads "购买 30猫币".
        tv_buy.setText(model.getPrice() <= 0 ? "免费" : model.isBuy() ? "已购买" : "购买 " + model.getPrice() + "猫币");
        // Enabled only for a priced, unbought album; price 0 or a bought album leaves the button
        // disabled.
        tv_buy.setEnabled(model.getPrice() > 0 && !model.isBuy());
    }

    @Override
    public void onClick(View v) {
        if (model == null) return;
        // Without a saved login the actions are sent with user id 0.
        long userId = F.user() == null ? 0 : F.user().getUserId();
        switch (v.getId()) {
            case R.id.tv_buy:
                new ActionBuyTask(this).setCallBack(this).request(model.getId(), userId);
                break;
            case R.id.tv_collect:
                new ActionCollectTask(this).setCallBack(this).setCollect(model.isCollect()).request(model.getId(), userId, model.isCollect());
                break;
            case R.id.layout_thumb:
                // The tags hold the Integer and Boolean stored by initAlbum, and these casts unbox
                // them.
                new AlbumThumbTask(this, v, iv_thumb, tv_thumb, (int) v.getTag(R.id.number_tag), (boolean) v.getTag()).request(model.getId());
                break;
            default:
                // setDownloadOne is true only for tv_download_one and also gets the index of the
                // page shown.
                new AlbumDownloadImgTask(this, circleProgressBar, tv_progress).setAlbum(model)
                        .setDownloadOne(v.getId() == R.id.tv_download_one, viewpager.getCurrentItem()).request(model.getId());
        }
    }

    @Override
    public void success() {
        result(1);
    }

    @Override
    public void success(boolean collect) {
        // The collect value is ignored; any collect success sets result 2.
        result(2);
    }

    @Override
    public void fail() {
    }

    private void result(int code) {
        // refreshPosition is -1 when the opener passed none.
        setResult(code, new Intent().putExtra("refreshPosition", getIntent().getIntExtra("refreshPosition", -1)));
    }
}
