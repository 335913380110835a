/*
 * Downloads an update APK on a background thread while showing a custom progress notification,
 * then hands the file to the installer or reports failure. onPreExecute builds and posts the
 * notification on the UI thread. doInBackground names the target file and runs a Downloader whose
 * progress callbacks are published to onProgressUpdate, which redraws the bar. onPostExecute tells
 * the FinishListener the outcome before installing or showing the error text. The notification
 * fields are created in initNotification, so every later callback depends on onPreExecute having
 * run first.
 */
package com.quaroren.sysskin.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.prileria.android.net.os.JoyeEnvironment;
import com.quaroren.asclient.entities.respone.CheckAppVersionResult;
import com.quaroren.commonskin.util.AppPath;
import com.quaroren.commonskin.util.Method;
import com.quaroren.sysskin.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;

public class DownloadTask extends AsyncTask<CheckAppVersionResult, Integer, Boolean> {
    private final String FILE_SUFFIX = ".apk";

    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private RemoteViews remoteView;
    /**
     * Every notify and cancel uses this one id, so each update replaces the previous notification
     * and cancel removes it.
     */
    private static final int NOTIFY_ID = 0;
    private Context context;
    private File apkFile;
    private Downloader downloader;

    public interface FinishListener {
        public void onFinish(boolean isSuccess);
    }

    private FinishListener finishListener;

    public FinishListener getFinishListener() {
        return finishListener;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public DownloadTask(Context context) {
        this.context = context;
    }


    public DownloadTask(Context context, FinishListener listener) {
        this.context = context;
        this.finishListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initNotification();
    }


    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Only the first value is read; the Downloader callback publishes one percentage per call.
        updateProgress(progress[0]);
    }


    @Override
    protected Boolean doInBackground(CheckAppVersionResult... params) {
        boolean result = true;
        // The file goes in the update directory, named from package and latest version, e.g.
        // package "com.x.y" with version "2.1" gives "com.x.y_2.1.apk".
        apkFile = new File(AppPath.get().getUpdateFile(), new StringBuffer(JoyeEnvironment.Instance.getPackageName()).append("_").append(params[0].getLatestVersion()).append(FILE_SUFFIX).toString());
        downloader = new Downloader(params[0].getDownloadLink(), apkFile, new Downloader.IProgress() {


            @Override
            public void onProgress(int progress) {
                // publishProgress moves the value from the worker thread to the UI thread, where
                // onProgressUpdate updates the notification.
                publishProgress(progress);
            }

        });
        // Every exception is turned into a false result, so a failed download reaches
        // onPostExecute as an error instead of ending the task abnormally; the Downloader also
        // returns false for an empty URL or null file.
        try {
            result = downloader.start();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            result = false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The listener hears the outcome before the installer is launched or the error text is
        // shown.
        if (finishListener != null) {
            finishListener.onFinish(result);
        }

        if (result) {
            Method.installApk(context, apkFile);
            mNotificationManager.cancel(NOTIFY_ID);
        } else {
            // On failure the percentage text is replaced by the error message and reposted,
            // leaving the bar where it stopped.
            mNotification.contentView.setTextViewText(R.id.tv_progress, context.getString(R.string.download_err));
            mNotificationManager.notify(NOTIFY_ID, mNotification);
        }

    }

    /**
     * 刷新进度
     */
    private void updateProgress(int progress) {
        RemoteViews contentview = mNotification.contentView;
        // A progress of 42 becomes "42%", and the bar is drawn against a fixed maximum of 100.
        contentview.setTextViewText(R.id.tv_progress, new StringBuffer(String.valueOf(progress)).append("%").toString());
        contentview.setProgressBar(R.id.progressbar, 100, progress, false);
        mNotificationManager.notify(NOTIFY_ID, mNotification);
    }

    /**
     * 初始化通知
     */
    private void initNotification() {
        remoteView = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
        remoteView.setTextViewText(R.id.name, context.getString(R.string.credcam_is_downloading));
        remoteView.setTextViewText(R.id.tv_progress, new StringBuffer(String.valueOf(0)).append(context.getString((R.string.percent))).toString());
        remoteView.setProgressBar(R.id.progressbar, 100, 0, false);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context);
        // The notification content is the RemoteViews built above, so later changes are made on
        // mNotification.contentView and take effect when notify is called again.
        mNotification = mBuilder
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_launcher))
                .setTicker(context.getString(R.string.start_download))
                .setWhen(System.currentTimeMillis()).setContent(remoteView)
                .build();
        mNotificationManager.notify(NOTIFY_ID, mNotification);
    }

}
