/*
 * Shows an update dialog, downloads the update over HTTP on a background thread, then launches the
 * package installer for it. showUpdateDialog() must run first, because it builds the dialog and
 * sets the views that onClick and onProgressUpdate use. Pressing update hides the header, shows
 * the progress footer and starts the task. onPostExecute then either installs and finishes the
 * activity, or shows an error dialog whose button also finishes it. Cancel closes the dialog and
 * finishes the activity.
 */
package app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDownloadTask extends AsyncTask<Void, Integer, String> implements View.OnClickListener {
    public Dialog dialog;
    public ProgressBar progressBar;
    public TextView progressText;
    public Activity activity;
    public File downloadDir;
    public String downloadUrl;
    public String fileName;
    public String apkPath;
    public long totalBytes;
    public long bytesRead;
    public int progressPercent;
    public View headView;
    public View footView;

    public UpdateDownloadTask(Activity activity, File dir, String url, String fileName) {
        this.activity = activity;
        this.downloadDir = dir;
        this.downloadUrl = url;
        this.fileName = fileName;
    }

    /**
     * Static accessor that ExitDialogListener uses to finish the owning activity.
     */
    public static Activity getActivity(UpdateDownloadTask task) {
        return task.activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_update) {
            headView.setVisibility(View.GONE);
            footView.setVisibility(View.VISIBLE);

            // An AsyncTask instance can be executed only once, so this object serves a single
            // download.
            this.execute();
        } else if (view.getId() == R.id.btn_cancle) {
            dialog.cancel();
            activity.finish();
        }
    }

    /**
     * Returns "error" for a non-200 response or any exception. Otherwise it returns the last
     * computed percentage as text, such as "100", or "0" when the length was unknown;
     * onPostExecute treats anything but "error" as success.
     */
    @Override
    public String doInBackground(Void... params) {
        int progress;
        try {
            //创建一个Url对象
            URL url = new URL(this.downloadUrl);
            //创建一个urlConn对象，
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            // Only the connect phase is limited, to 5000 ms; this code sets no read timeout.
            urlConn.setConnectTimeout(5000);
            urlConn.setRequestMethod("GET");


            int status = urlConn.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {

                // The mkdirs() result is not checked; if the directory cannot be made, opening the
                // FileOutputStream throws and the task returns "error".
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs();
                }

                File apkFile = new File(downloadDir, fileName);

                // The path is kept in a field so installApk() can find the file again on the main
                // thread.
                this.apkPath = apkFile.getAbsolutePath();
                //输出流、输入流
                try (OutputStream outputStream = new FileOutputStream(this.apkPath);
                     InputStream inputStream = urlConn.getInputStream()) {

                    // getContentLength() returns -1 when the server sends no length.
                    this.totalBytes = urlConn.getContentLength();

                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        //写到本地
                        outputStream.write(buffer, 0, len);

                        this.bytesRead += len;

                        // An unknown length (-1) leaves the progress at 0.
                        if (this.totalBytes > 0) {
                            // bytesRead is a long, so 100 * bytesRead does not overflow for real
                            // file sizes; for example 1,024,000 of 2,048,000 bytes gives 50.
                            this.progressPercent = (int) (100 * this.bytesRead / this.totalBytes);

                            this.publishProgress(this.progressPercent);
                        }
                    }
                } finally {
                    urlConn.disconnect();
                }
            } else {
                return "error";
            }
            progress = this.progressPercent;
        }catch (Exception ex) {
            return "error";
        }

        return progress+"";
    }

    @Override
    public void onPostExecute(String progress) {
        if(dialog!=null){
            this.dialog.cancel();
        }
        // No dialog is shown on an activity that is already finishing.
        if ("error".equals(progress)) {
            if (!activity.isFinishing())
                new AlertDialog.Builder(activity).setTitle("提示").setMessage("网络异常！请检查网络配置是否正确？")
                        .setPositiveButton("确定", new ExitDialogListener(this))
                        .show();
        } else {
            // On success the installer is started and the activity finished right after, leaving
            // the installer in front.
            this.installApk();

            activity.finish();
        }
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        // Runs on the main thread with each published percentage, updating the bar and the numeric
        // label.
        this.progressBar.setProgress(progress[0]);
        this.progressText.setText(progress[0] + "%");
    }

    private void installApk() {
        File apkFile = new File(this.apkPath);
        // Returns quietly if the file is missing; onPostExecute still finishes the activity
        // afterwards.
        if (!apkFile.exists()) {
            return;
        }
        // 跳转到新版本安装界面
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        } else {
            // Older versions accept a plain file URI.
            uri = Uri.parse("file://" + apkFile.toString());
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * Inflates the update layout, wires both buttons to this task, and keeps the head, foot,
     * progress bar and progress text views for the later steps.
     */
    public void showUpdateDialog(String versionName, String updateLog, int imageResourceId) {

        View updateView = activity.getLayoutInflater().inflate(R.layout.update_dialog, null);

        TextView updateLogText = (TextView) updateView.findViewById(R.id.updatelog);

        View updateButton = updateView.findViewById(R.id.btn_update);
        updateButton.setOnClickListener(this);
        View cancleButton = updateView.findViewById(R.id.btn_cancle);
        cancleButton.setOnClickListener(this);

        ImageView iv = (ImageView) updateView.findViewById(R.id.image_logo);
        iv.setImageResource(imageResourceId);

        this.headView = updateView.findViewById(R.id.update_head);
        this.footView = updateView.findViewById(R.id.update_foot);
        ((TextView) updateView.findViewById(R.id.versionname)).setText(versionName);
        this.progressBar = (ProgressBar) updateView.findViewById(R.id.updateprogressBar);
        this.progressText = (TextView) updateView.findViewById(R.id.progress);

        updateLogText.setText(updateLog);
        this.dialog = new Dialog(activity, R.style.mydialog);
        this.dialog.setContentView(updateView);

        // Not cancelable, so the dialog closes only through the cancel button or onPostExecute.
        this.dialog.setCancelable(false);

        this.dialog.show();
    }

}
