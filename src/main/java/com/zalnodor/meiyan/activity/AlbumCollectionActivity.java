/*
 * Reuses the bought-albums grid with its own title and the collection path. The instance
 * initializer runs after the parent's field initializers, so onCreate reads these values.
 */
package com.zalnodor.meiyan.activity;

import android.content.Context;
import android.content.Intent;

import com.zalnodor.frame.base.BaseService;

/** The user's collected albums. */
public class AlbumCollectionActivity extends AlbumBoughtActivity {

    {
        title = "我的收藏";
        path = BaseService.ALBUM_COLLECTION;
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AlbumCollectionActivity.class));
    }
}
