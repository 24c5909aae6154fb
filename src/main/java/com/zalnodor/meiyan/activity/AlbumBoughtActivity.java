/*
 * Shows a logged-in user's albums from one server path in a two-column grid, and sends users
 * without a saved login to LoginActivity instead. AlbumBoughtListTask fills the grid through
 * requestRefresh; requestMore and completeRequest do nothing, so only that list is shown. Tapping
 * a cover opens AlbumImageActivity with the album id and the grid position. Subclasses swap title
 * and path before onCreate reads them.
 */
package com.zalnodor.meiyan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.frame.base.BaseService;
import com.zalnodor.meiyan.F;
import com.zalnodor.meiyan.R;
import com.zalnodor.meiyan.adapter.AlbumBoughtAdapter;
import com.zalnodor.meiyan.model.UserAlbumModel;
import com.zalnodor.meiyan.task.AlbumBoughtListTask;
import com.zalnodor.meiyan.task.TabVideoListTask;

import java.util.List;

/** The user's bought albums in a grid (the server's first page); a cover opens the album. */
public class AlbumBoughtActivity extends BaseActivity implements TabVideoListTask.AlbumListView, BGAOnItemChildClickListener {

    /**
     * Protected field initializers run before a subclass's instance initializer, so a subclass can
     * replace title and path.
     */
    protected String title = "已购买";
    protected String path = BaseService.ALBUM_BOUGHT;
    private AlbumBoughtAdapter adapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AlbumBoughtActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        // The login check comes after setTitle but before any view or request; finish removes this
        // screen so back does not return to it.
        if (F.user() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        RecyclerView recyclerview = new RecyclerView(this);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new AlbumBoughtAdapter(recyclerview, this);
        adapter.setOnItemChildClickListener(this);
        recyclerview.setAdapter(adapter);
        setContentView(recyclerview);
        // path is read only here, so a subclass's value is the one requested.
        new AlbumBoughtListTask(this, path).request();
    }

    @Override
    public void requestRefresh(List<UserAlbumModel> list) {
        // Replaces all grid items with the fetched list.
        adapter.setDatas(list);
    }

    @Override
    public void requestMore(List<UserAlbumModel> list) {
    }

    @Override
    public void completeRequest() {
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        if (view.getId() == R.id.photo) {
            // The grid position goes along as refreshPosition next to the album id.
            startActivity(AlbumImageActivity.getIntent(this, adapter.getItem(position).getId(), position));
        }
    }
}
