/*
 * Downloads an update APK on a background thread, shows its progress in a custom notification,
 * then opens the system installer. onStartCommand builds the notification and a Handler on the
 * service's looper, then starts the worker in downFile. The worker posts messages back to that
 * Handler: code 3 redraws progress, code 2 installs and stops the service, and code 4 reports a
 * failure, deletes the partial file and stops. A bound client can pause, resume and read progress
 * and rate through DownloadBinder, whose flag the worker polls between chunks. The static flags
 * let other code see whether a download is running or has finished.
 */
package com.pridelix.face.user.controller.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.pridelix.face.R;
import com.pridelix.face.common.util.TLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateAppService extends Service {
	
	
	public static final String Tag = "UpdateAppService";
	
	/**
	 * Set true when the worker starts and cleared only in onDestroy, so it stays true until the
	 * service is destroyed after success or failure.
	 */
	public static boolean IS_DOWN_LOADING = false;
	public static boolean HAS_FINISH_DOWNLOAD = false;
	/**
	 * Intent extra keys: the caller puts the download URL and the name for the saved file under
	 * these.
	 */
	public static String DOWN_URL = "down_url";
	public static String APK_NAME = "apk_name";
	/**
	 * Resolved under getExternalFilesDir(null), so files land in an hsyx/apks folder inside the
	 * app-specific external storage.
	 */
	public static final String ROOT_FILE="/hsyx/apks";

	/**
	 * Last whole percent reached; the worker writes it, and the handler and the binder read it, so
	 * the notification and bound clients show the same value.
	 */
	private int download_precent = 0;
	private boolean cancelUpdate = false;
	private File tempFile = null;
	private Notification notification;
	private NotificationManager nm;
	private RemoteViews views;
	private int notificationId = 1234;
	private MyHandler myHandler;
	/**
	 * Comes from getContentLength, which is -1 when the server sends no length.
	 */
	private double length;//下载文件总大小
	private double downloadRate;//下载速率
	/**
	 * Time of the last progress message; the rate is measured from it.
	 */
	private double lastTime;
	boolean has_suc;

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.d(Tag, "onStart");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(Tag, "onStartCommand");
		// The Handler is tied to the looper of the thread running onStartCommand, the main thread
		// for a Service, so notification updates, toasts and the install intent all run there.
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;// 设置下载小图标
		// 设置通知标题
		notification.tickerText = getString(R.string.app_name) + "更新";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;// 设置通知的默认参数
		// 更新通知布局文件
		views = new RemoteViews(getPackageName(), R.layout.user_service_update);
		notification.contentView = views;
		nm.notify(notificationId, notification);
		myHandler = new MyHandler(Looper.myLooper(), this);

		// Posting code 3 right away draws the notification at 0% before any bytes arrive.
		Message msg = myHandler.obtainMessage(3, 0);
		myHandler.sendMessage(msg);
		lastTime = System.currentTimeMillis();
		// 获取传递的数据
		String url = intent.getStringExtra(DOWN_URL);
		String name = intent.getStringExtra(APK_NAME);
		// 下载APK安装包
		downFile(url, name);
		// With START_NOT_STICKY the system does not restart the service with a null intent if the
		// process is killed, so an interrupted download is not resumed.
		return Service.START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		IS_DOWN_LOADING = false;
		Log.d(Tag, "onDestroy");
	}
	
	private void downFile(final String url, final String name) {
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection http = null;
				FileOutputStream fos = null;
				try {
					IS_DOWN_LOADING = true;
					
					TLog.log(Tag, "startDownFile");
					URL serverURL = new URL(url);
					http = (HttpURLConnection) serverURL.openConnection();
					http.setRequestMethod("GET");
					http.setConnectTimeout(20000); // 设置连接超时时间
					http.setReadTimeout(20000); // 设置读取超时时间
					length = http.getContentLength();
					InputStream inputStream = http.getInputStream();
					if (inputStream != null) {
						File root = new File(getExternalFilesDir(null).getAbsolutePath(),ROOT_FILE);
						if (!root.exists() && !root.isDirectory()) {
							has_suc = root.mkdirs();
						}
						// getName drops any directory part of the name, so "a/2.1.0" becomes
						// 2.1.0.apk, and an earlier copy is deleted so each download starts from
						// an empty file.
						tempFile = new File(root, new File(name).getName() + ".apk");
						if(tempFile.exists()){
							tempFile.delete();
						}					
						tempFile.createNewFile();// 创建文件
						// 读取文件
						BufferedInputStream bInputStream = new BufferedInputStream(inputStream);
						// 写入到文件
						fos = new FileOutputStream(tempFile);
						BufferedOutputStream bos = new BufferedOutputStream(fos);
						// 拷贝
						long total = 0;
						// 缓冲
						byte[] buffer = new byte[1024];
						int len;
						// 每次读取的字节 ，如果完成就返回-1
						while ((len = bInputStream.read(buffer)) != -1) 
						{
							// 如果取消更新
							if (cancelUpdate) 
							{
								break;
							}
							// 写文件
							bos.write(buffer, 0, len);							
							total += len;
							// 进度百分比
							int progress = (int) (total / length * 100);
							// 长度未知或进度与之前进度相等，则不更新
							if (length > 0 && (progress - download_precent) >= 1) {
								download_precent = progress;								
								Message msg = myHandler.obtainMessage(3, progress);
								myHandler.sendMessage(msg);
							}
							// 暂停时等待继续下载
							while(isStopDownload){
								Thread.sleep(100);
								lastTime  = System.currentTimeMillis();
							}
						}
						bos.flush();
						bos.close();
						fos.flush();
						fos.close();
						inputStream.close();
						bInputStream.close();
						http.disconnect();
					}					
					// 未取消则安装，取消则删除文件
					if (!cancelUpdate) {
						Message msg = myHandler.obtainMessage(2, tempFile);
						myHandler.sendMessage(msg);						
					}
					else
					{
						tempFile.delete();						
					}
				} catch (HttpRetryException e) {
					Message msg = myHandler.obtainMessage(4, "下载更新文件失败");
					myHandler.sendMessage(msg);
				} catch (IOException e) {
					Message msg = myHandler.obtainMessage(4, "下载更新文件失败");
					myHandler.sendMessage(msg);
				} catch (Exception e) {
					Message msg = myHandler.obtainMessage(4, "下载更新文件失败");
					myHandler.sendMessage(msg);
				} finally {
					// 失败时也关闭文件和连接
					try {
						if (fos != null) {
							fos.close();
						}
					} catch (IOException e) {
					}
					if (http != null) {
						http.disconnect();
					}
				}
			}
		}.start();
	}

	class MyHandler extends Handler {
		private Context context;

		public MyHandler(Looper looper, Context c) {
			super(looper);
			context = c;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case 0:
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case 2:
					// Progress and the finished flag are set before the installer opens; stopSelf
					// then leads to onDestroy, which clears IS_DOWN_LOADING.
					download_precent=100;
					HAS_FINISH_DOWNLOAD = true;
					Instanll((File) msg.obj, context);
					// 停止service
					stopSelf();
					
					break;
				case 3:
					long currentime = System.currentTimeMillis();
					// Assumes one percent of length arrived since the last message and gives KB
					// per second: for 2,048,000 bytes, 20,480 / 1024 = 20 KB over 2 s gives 10.
					downloadRate = length*0.01/1024/((currentime - lastTime)/1000);
					lastTime = currentime;
					
					views.setTextViewText(R.id.tv_Process, "已下载" + download_precent + "%");
					views.setProgressBar(R.id.ProgressBar, 100, download_precent, false);
					notification.contentView = views;
					nm.notify(notificationId, notification);
					break;
				case 4:
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					// A failure can come before tempFile is created, hence the null check.
					if (tempFile != null) {
						tempFile.delete();
					}
					//关闭下载notifay
					nm.cancel(notificationId);
					//停止service
					stopSelf();
					break;
				}
			}
		}
	}
	
	/**
	 * volatile so the worker thread sees changes made through the binder on another thread.
	 */
	private volatile boolean isStopDownload=false;
	private DownloadBinder mBinder =new DownloadBinder();
	public class DownloadBinder extends Binder{
		
		//继续下载
		public void resumeDownload(){
			Log.d(Tag, "resumeDownload");
			isStopDownload=false;
		}
		
		//暂停下载
		public void pauseDownload(){
			Log.d(Tag, "pauseDownload");
			isStopDownload=true;
		}
		
		//获取下载进度
		public int getProcess(){
			return download_precent;
		}
		
		//获取下载速率
		public double getDownRate(){
			// Truncates to one decimal place, e.g. 12.37 becomes 12.3.
			return Math.floor(downloadRate * 10) / 10;
		}
		
		//关闭状态栏
		public void dismissNotification(){
			if(nm!=null){
				nm.cancel(notificationId);
			}
		}
	}
	
	/**
	 * 安装文件
	 */
	private void Instanll(File file, Context context) {	
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context.
		// On API 24 and above a FileProvider content URI with a temporary read grant replaces the
		// file URI, because file URIs cannot be shared with other apps there.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if(Build.VERSION.SDK_INT >= 24){
			uri = FileProvider.getUriForFile(context, "com.pridelix.face.provider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}else {
			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
		nm.cancel(notificationId);
	}
}
