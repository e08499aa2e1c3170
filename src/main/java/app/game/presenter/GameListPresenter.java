/*
 * Builds a list of the installed non-system applications on a worker thread and hands it to the
 * attached GameListView through the handler. loadGames sets the loading flag, shows loading and
 * starts a thread that calls queryGames. queryGames sorts the apps by display name and turns each
 * one into a GameInfo through toGameInfo. toGameInfo saves the app icon as a PNG through saveIcon
 * and saveBitmap. The finished list comes back as a message with what 100, and the handler clears
 * the flag and calls showGames.
 */
package app.game.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.ads.AppDbManager;
import app.base.BasePresenter;
import app.game.view.GameListView;

import com.taltevex.odour.SpeedApplication;
import com.taltevex.odour.games.bean.GameInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameListPresenter extends BasePresenter {

    /**
     * Messages are handled on the looper of the thread that constructed the presenter, so
     * showGames runs on that thread and never on the worker thread started by loadGames.
     */
    public Handler handler = new Handler(Looper.myLooper()) {

        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Only code 100, the one loadGames sends, is handled. The loading flag is cleared even
            // when the view has detached, so a later loadGames is not blocked.
            if (what == 100) {
                setLoading(false);
                List<GameInfo> list = (List<GameInfo>) msg.obj;
                if (null != attachedView) {
                    ((GameListView)attachedView).showGames(list);
                }
            }
        }
    };

    /**
     * 转换成游戏信息
     */
    public final GameInfo toGameInfo(ApplicationInfo applicationInfo, PackageManager packageManager) {
        // A package already stored by AppDbManager is marked selected. While
        // SpeedApplication.initialized is false, such a package yields null, and queryGames leaves
        // it out of the list.
        boolean isSelected = AppDbManager.getInstance().hasGameInfo(applicationInfo.packageName);
        if (isSelected && !SpeedApplication.initialized) {
            return null;
        }

        GameInfo gameInfo = new GameInfo();
        gameInfo.setPkg_name(applicationInfo.packageName);
        gameInfo.setTitle(applicationInfo.loadLabel(packageManager).toString());
        // The icon field holds the path returned by saveIcon, which is null if writing the file
        // failed.
        gameInfo.setIcon(saveIcon(applicationInfo.packageName, applicationInfo.loadIcon(packageManager)));
        gameInfo.setType("1");
        gameInfo.setSelected(isSelected);
        return gameInfo;
    }

    public void loadGames(final Context context) {
        if (null == attachedView) {
            return;
        }

        // The flag stays set from here until the handler receives message 100, so repeated calls
        // during a load start no second thread.
        if (isLoading()) {
            return;
        }

        setLoading(true);
        ((GameListView)attachedView).showLoading();
        // The package query and the icon file writes run off the calling thread; only the message
        // crosses back to the handler's thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<GameInfo> list = queryGames(context);
                if (handler != null) {
                    Message message = Message.obtain();
                    message.what = 100;
                    message.obj = list;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * 根据应用信息获取应用名和应用图标
     */
    public final List<GameInfo> queryGames(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // GET_UNINSTALLED_PACKAGES also returns packages that were removed but kept their data.
        final List<ApplicationInfo> packageInfoList = packageManager
                .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

        // 按应用名称排序
        Collections.sort(packageInfoList, new ApplicationInfo.DisplayNameComparator(packageManager));
        List<GameInfo> list = new ArrayList<>();
        for (ApplicationInfo applicationInfo: packageInfoList) {
            // FLAG_SYSTEM is a single positive bit, so the masked value is either 0, which keeps
            // the app, or the flag itself, which skips it.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                GameInfo gameInfo = toGameInfo(applicationInfo, packageManager);
                if (gameInfo != null) {
                    list.add(gameInfo);
                }
            }
        }
        return list;
    }

    /**
     * 保存Bitmap到外部存储空间
     *
     * @param dir       存储文件夹路径
     * @param fileName  存储文件名称
     * @param bitmap    待存储的Bitmap
     * @param format    文件格式
     * @param quality   质量（0-100）
     * @return  null 表示保存失败
     */
    public final String saveBitmap(File dir, final String fileName, final Bitmap bitmap,
                              final Bitmap.CompressFormat format, final int quality) {
        // The mkdirs result is not checked. If the directory is still missing, the stream
        // constructor below throws and the method returns null.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File imgFile = new File(dir, fileName);
        // An existing file with the same name is returned as is and never rewritten, so a
        // package's first saved icon stays in use.
        if (imgFile.exists() && imgFile.isFile()) {
            return imgFile.getAbsolutePath();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imgFile);
            bitmap.compress(format, quality, fos);
            // The stream is closed here and again in finally. A second close on a FileOutputStream
            // does nothing.
            fos.close();
            return imgFile.getAbsolutePath();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public final String saveIcon(String packageName, Drawable icon) {
        String filePath = SpeedApplication.getInstance().getContext().getExternalFilesDir("cover/").getAbsolutePath();
        // Icons other than bitmaps (adaptive, vector, layer...) have no backing bitmap, so they are
        // drawn onto an ARGB_8888 canvas at their intrinsic size.
        if (!(icon instanceof BitmapDrawable)) {
            Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            //Drawable转成Bitmap
            Canvas drawCanvas = new Canvas(bitmap);
            // A drawable starts with empty bounds and would draw nothing. Setting the bounds to
            // the full canvas makes it fill the bitmap.
            icon.setBounds(0, 0, drawCanvas.getWidth(), drawCanvas.getHeight());
            icon.draw(drawCanvas);
            // The file is named after the package, so a package a.b.c is stored as a.b.c.png. PNG
            // is lossless, so quality 100 has no effect on the output.
            return saveBitmap(new File(filePath), packageName + ".png", bitmap, Bitmap.CompressFormat.PNG, 100);
        } else  {
            BitmapDrawable bd = (BitmapDrawable)icon;
            // The drawable's own bitmap is compressed directly, with no intermediate canvas.
            Bitmap bm = bd.getBitmap();
            return saveBitmap(new File(filePath), packageName + ".png", bm, Bitmap.CompressFormat.PNG, 100);
        }
    }
}
