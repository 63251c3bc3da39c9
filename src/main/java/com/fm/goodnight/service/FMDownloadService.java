/*
 * Runs downloads of audio resources in the background and records the finished ones in the local
 * database. Each start intent is queued to a handler on a worker thread, and handleIntent picks
 * the command from its action string. A started task is put in the application-wide task list and
 * in downloadTasks, keyed by the request id that DownloadManager returns. Pausing looks that id up
 * by task id and cancels the request. onCreate must run first because it builds the manager, the
 * callback, the map and the worker looper that every other method uses.
 */
package com.fm.goodnight.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.fm.goodnight.R;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.common.Logger;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.data.dao.AlbumCacheDao;
import com.fm.goodnight.data.dao.GreenDao;
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.data.domain.AlbumCache;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.data.domain.ResourceInfoCache;
import com.fm.goodnight.data.dto.DownloadTask;
import com.fm.goodnight.download.DefaultRetryPolicy;
import com.fm.goodnight.download.DownloadManager;
import com.fm.goodnight.download.DownloadRequest;
import com.fm.goodnight.util.FileUtils;
import com.fm.goodnight.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * FM下载服务类
 *
 */
public class FMDownloadService extends Service {

    final static String logTag = FMDownloadService.class.getName();
    /**
     * Maps each DownloadManager request id to its task. Entries are added only in addTask, after
     * enqueue has returned the id, and findRequestId searches this map by task id.
     */
    HashMap<Integer, DownloadTask> downloadTasks;
    //下载管理
    private DownloadManager downloadManager;
    //下载回调接口
    private DownloadTaskCallback downloadCallback;
    private MyApplication app;

    /**
     * 缓存专辑
     */
    private void cacheAlbum(Album album) {
        // step 1  检查是否存在已缓存的专辑
        if (GreenDao.build(AlbumCache.class, app).eq(AlbumCacheDao.Properties.Id, album.getId()).count() == 0) {
            AlbumCache cache = new AlbumCache();
            cache.setId(album.getId());
            cache.setIsRandom(album.getIsRandom());
            cache.setDetailImg(album.getDetailImg());
            cache.setImg(album.getImg());
            // Gives the same folder that startDownload builds with new File(downloadDir, albumId),
            // so the album row points at the directory that holds its files.
            cache.setPath(MyApplication.getInstance().getDownloadDir() + File.separator + album.getId());
            cache.setCreateAt(album.getCreateAt());
            // Stores seconds, not milliseconds. Integer division drops the remainder, so
            // 12,345,678 ms becomes 12,345.
            cache.setUpdateAt(System.currentTimeMillis() / 1000);
            cache.setName(album.getName());
            cache.setCover(album.getCover());
            GreenDao.build(AlbumCache.class, app).insert(cache);
        }
    }

    /**
     * A null task is ignored. The album row is written first, then the resource cache row holding
     * the given local path. Both resource writes use insertOrReplace on the resource id, so
     * marking the same resource again overwrites its earlier rows.
     */
    void markDownloaded(DownloadTask task, String localPath) {
        if (task != null) {
            cacheAlbum(task.getAlbum());
            ResourceInfo resourceInfo = task.getResourceInfo();
            ResourceInfoCache cache = new ResourceInfoCache();
            cache.setId(resourceInfo.getId());
            cache.setIsDownloaded(true);
            cache.setPath(localPath);
            cache.setUrl(resourceInfo.getUrl());
            cache.setName(resourceInfo.getName());
            cache.setArtist(resourceInfo.getArtist());
            cache.setIsPlay(resourceInfo.getIsPlay());
            cache.setIsPlayed(resourceInfo.getIsPlayed());
            cache.setCreateAt(resourceInfo.getCreateAt());
            cache.setIsTop(resourceInfo.getIsTop());
            cache.setTags(resourceInfo.getTags());
            cache.setUpdateAt(System.currentTimeMillis() / 1000);
            cache.setAlbumId(resourceInfo.getAlbumId());
            GreenDao.build(ResourceInfoCache.class, app).insertOrReplace(cache);
            // The ResourceInfo row is also kept, flagged as downloaded; it is written when absent.
            resourceInfo.setIsDownloaded(true);
            GreenDao.build(ResourceInfo.class, app).insertOrReplace(resourceInfo);
        }
    }

    private void sendAction(String action) {
        sendActionWithExtras(action, null);
    }

    /**
     * With a null bundle the broadcast carries only the action.
     */
    void sendActionWithExtras(String action, Bundle b) {
        Intent intent = new Intent();
        if (b != null) {
            intent.putExtras(b);
        }
        intent.setAction(action);
        sendBroadcast(intent);
    }

    /**
     * DownloadManager添加下载任务
     */
    private void addTask(DownloadTask task) {
        // If external storage is not mounted, the task is not recorded or enqueued. Instead an
        // ERROR action is broadcast, the application is told, a toast is shown and the service
        // stops itself.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sendAction("com.fm.goodnight.service.download.ERROR");
            MyApplication.getInstance().onStorageUnavailable();
            Toaster.showToast(R.string.text_sdcard_not_mounted);
            stopSelf();
        } else {
            // The task joins the application list before startDownload runs. startDownload throws
            // on a null task, a missing resource or an empty url, so the put into the map is
            // reached only after a successful enqueue.
            MyApplication.getInstance().getDownloadTasks().add(task);
            int requestId = startDownload(task);
            downloadTasks.put(requestId, task);
        }
    }


    private int startDownload(DownloadTask task) {

        if (task == null || task.getResourceInfo() == null) {
            throw new NullPointerException("task is null");
        }

        if (StringUtils.isEmpty(task.getResourceInfo().getUrl())) {
            throw new NullPointerException("download url is null");
        }

        String downloadUrl = task.getResourceInfo().getUrl();
        String fileName = FileUtils.getFileName(downloadUrl);
        // Requires task.getAlbum() to be non-null. The file goes in a subfolder named by the album
        // id, under a name that FileUtils derives from the url.
        File albumDir = new File(app.getDownloadDir(), task.getAlbum().getId());

        File localFile = new File(albumDir, fileName);
        // check directory exists
        if (!FileUtils.fileExists(localFile)) {
            localFile.getParentFile().mkdirs();
        }

        String filePath = localFile.getAbsolutePath();

        task.setLocalPath(filePath);

        //向默认路径下载
        Uri downloadUri = Uri.parse(downloadUrl);
        Uri destinationUri = Uri.parse(filePath);

        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(5000, 3, 2.0F);

        // The destination is passed through setRedirectUri. Every request shares the single
        // downloadCallback as its listener and is enqueued at high priority.
        DownloadRequest downloadRequest = new DownloadRequest(downloadUri).setRetryPolicy(retryPolicy)
                .setRedirectUri(destinationUri).setPriority(DownloadRequest.Priority.HIGH).setListener(downloadCallback);

        return downloadManager.enqueue(downloadRequest);
    }


    /**
     * Scans the map in a line and returns the key of the first entry whose task id equals the
     * given one, or null if none matches. Stored tasks must have a non-null task id.
     */
    private Integer findRequestId(DownloadTask task) {
        Set<Map.Entry<Integer, DownloadTask>> entrys = downloadTasks.entrySet();
        for (Map.Entry<Integer, DownloadTask> entry : entrys) {
            if (entry.getValue().getTaskId().equals(task.getTaskId())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Matches by task id, not by reference, and removes the matching element from the application
     * list. If nothing matches, targetTask ends as null and remove(null) is called.
     */
    final void removeTask(DownloadTask task) {
        Iterator<DownloadTask> iterator = MyApplication.getInstance().getDownloadTasks().iterator();
        DownloadTask targetTask = null;
        while (iterator.hasNext()) {
            targetTask = iterator.next();
            //特别注意 这里不就是要删除task的，删除的是targetTask 引用
            if (task.getTaskId().equals(targetTask.getTaskId())) {
                break;
            } else {
                // Cleared on each mismatch, so a last element that does not match is not removed.
                targetTask = null;
            }
        }
        MyApplication.getInstance().getDownloadTasks().remove(targetTask);

    }

    public void cancelAllDownloads() {
        if (downloadManager != null) {
            downloadManager.cancelAll();
        }
    }


    /**
     * A null intent or a null action is logged and ignored. This covers the null intent that
     * START_STICKY can deliver when the system restarts the service.
     */
    protected void handleIntent(Intent intent) {
        Logger.logError(logTag, "onHandleIntent thread id:" + Thread.currentThread().getId());
        if (intent == null || intent.getAction() == null) {
            Logger.logError(logTag, "Null intent received");
            return;
        }
        String action = intent.getAction();

        if (action.equals("com.fm.goodnight.service.download.DOWNLOAD_ALL")) {
            // 暂不处理
        } else if (action.equals("com.fm.goodnight.service.download.CLEAR_CACHE")) {
            clearCache();
        } else if (action.equals("com.fm.goodnight.service.download.START")) {
            addTask((DownloadTask) intent.getSerializableExtra("com.fm.goodnight.service.download.EXTRA_TASK"));
        } else if (action.equals("com.fm.goodnight.service.download.DOWNLOAD_STOP")) {
            cancelAllDownloads();
            // Cancels every request and then stops the service only if the id in the startId field
            // is the latest start.
            stopSelfResult(startId);
        } else if (action.equals("com.fm.goodnight.service.download.DOWNLOAD_PAUSE")) {
            pauseTask((DownloadTask) intent.getSerializableExtra("com.fm.goodnight.service.download.EXTRA_TASK"));
        }
    }

    /**
     * Cancels the running request if one is found, then removes the task from the application list
     * whether or not a request was found.
     */
    public void pauseTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        if (downloadManager != null) {
            Integer requestId = findRequestId(task);
            if (requestId != null) {
                downloadManager.cancel(requestId);
            }
        }

        removeTask(task);
    }

    public void clearCache() {
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    Handler mainHandler = new DownloadHandler(this);


    @Override
    public void onCreate() {
        super.onCreate();
        app = (MyApplication) getApplicationContext();
        downloadManager = new DownloadManager();
        downloadCallback = new DownloadTaskCallback(this);
        downloadTasks = new HashMap<Integer, DownloadTask>();

        // getLooper waits until the started thread has its looper ready, so serviceHandler is
        // bound to the worker thread.
        HandlerThread workerThread = new HandlerThread("DownloadService:WorkerThread");
        workerThread.start();

        workerLooper = workerThread.getLooper();
        serviceHandler = new ServiceHandler(this, workerLooper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests are cancelled before the manager is destroyed. Quitting the looper lets the
        // worker thread end.
        this.cancelAllDownloads();
        downloadManager.destroy();
        workerLooper.quit();

        //后台, 并且移除之前的通知
        stopForeground(true);

        // Tells listeners that the service is closing.
        sendBroadcast(new Intent("com.fm.goodnight.service.download.CLOSE"));
    }

    private Looper workerLooper;

    private ServiceHandler serviceHandler;

    int startId;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logError(logTag, "onStartCommand thread id:" + Thread.currentThread().getId());
        // Each start command becomes one message: arg1 holds the start id and obj holds the
        // intent. Messages are handled in order on the worker looper.
        Message msg = serviceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        serviceHandler.sendMessage(msg);
        return START_STICKY;
    }

}
