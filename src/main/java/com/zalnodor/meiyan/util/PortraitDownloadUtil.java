/*
 * Downloads a list of urls into a folder for each album under the app's external pictures
 * directory. startDownLoadingView touches views directly, so it must be called on the UI thread.
 * It sets the ring and counter to 0 of total, then a background thread saves each url in turn with
 * save, counting failures. Each step is posted back to the UI thread, and the last step toasts
 * either the folder or the failure count.
 */
package com.zalnodor.meiyan.util;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.frame.net.okhttp.OkHttpUtils;
import com.zalnodor.meiyan.model.AlbumModel;
import com.zalnodor.meiyan.widget.CircleProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/** Saves an album's files on the device, showing the progress as "n/total" and on the ring. */
public class PortraitDownloadUtil {

    /** The folder that an album's files are saved in. */
    public static File albumDir(BaseActivity activity, AlbumModel albumModel) {
        // The folder name comes from the album id: album 42 gives album_42. The thread and the
        // final toast both call this method, so they name the same folder.
        return new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "album_" + albumModel.getId());
    }

    public static void startDownLoadingView(final BaseActivity activity, final AlbumModel albumModel, final TextView tv_progress,
                                            final CircleProgressBar circleProgressBar, final List<String> urls) {
        // total is read once, so the list must not change size while the thread runs.
        final int total = urls.size();
        circleProgressBar.setMax(total);
        circleProgressBar.setProgress(0);
        circleProgressBar.setVisibility(View.VISIBLE);
        tv_progress.setVisibility(View.VISIBLE);
        tv_progress.setText("0/" + total);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = albumDir(activity, albumModel);
                // The result of mkdirs is not checked. If the folder is missing, each
                // FileOutputStream throws an IOException, which is counted as a failure.
                dir.mkdirs();
                int failed = 0;
                for (int i = 0; i < total; i++) {
                    String url = urls.get(i);
                    try {
                        // The file name is the url's text after its last slash, so .../img/a.jpg
                        // gives a.jpg. Two urls with the same last part write the same file, and
                        // the later one replaces the earlier.
                        save(url, new File(dir, url.substring(url.lastIndexOf('/') + 1)));
                    } catch (IOException e) {
                        failed++;
                    }
                    // These copies exist because the UI runnable can only capture effectively
                    // final locals. They also freeze the counts as they stood at this step.
                    final int done = i + 1;
                    final int fails = failed;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            circleProgressBar.setProgress(done);
                            tv_progress.setText(done + "/" + total);
                            // Only the step where done equals total toasts. With an empty list the
                            // loop never runs, the counter stays "0/0" and no toast appears.
                            if (done == total) {
                                // With 3 failures out of 10, the toast starts with "3"; with none,
                                // it shows the folder path.
                                activity.showShortToast(fails == 0 ? "已保存到" + albumDir(activity, albumModel).getPath() : fails + "张下载失败");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private static void save(String url, File file) throws IOException {
        try (Response response = OkHttpUtils.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A response outside 2xx becomes an IOException, so it is counted as a failure and no
            // file is written for it.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            // try-with-resources closes the stream and the file even when the copy throws. Any
            // bytes already written stay on disk.
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
        }
    }
}
