/*
 * Extracts a zip bundled in the app's assets into a folder on external storage once, then hands
 * off to another activity. A boolean in private preferences records a completed extraction, so
 * later launches skip straight to the target activity. Extraction runs on a background thread
 * behind a modal progress dialog.
 */
package com.example.unzip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The directory is relative to the external storage root; the class name is what launches
		// after extraction.
		StartToUnzip("com.unity3d.player.UnityPlayerActivity","/Android/data/com.ketchapp.flippyrace");
	}

	/**
	 * @param classname
	 *            解压成功后需要启动的类名
	 * @param targetDirectory
	 *            在SDk卡中的相对路径
	 */
	public void StartToUnzip(final String classname,String targetDirectory)
    {
        // Plain concatenation, so targetDirectory needs its leading slash, e.g. root
        // "/storage/emulated/0" plus "/Android/data/..." gives one path.
        final String OUTPUT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath()+targetDirectory;
        final SharedPreferences sp=getSharedPreferences("sp_demo",Activity.MODE_PRIVATE);
        final ProgressDialog dialog=new ProgressDialog(this);
        // The flag is set only after unZip returns normally, so a failed extraction is retried on
        // the next launch.
        if(sp.getBoolean("isUnzip", false))//解压过就不需要解压了
        {
            Log.e("已经解压", "isUnzip");

            Intent localIntent = new Intent();
			localIntent.setClassName(this, classname);
            startActivity(localIntent);
			finish();
        }
        else
        {
            //显示进度条
			dialog.setTitle("提示");
			dialog.setMessage("正在解压文件，请稍后！");
			// Not cancelable, so the user cannot dismiss it before the worker closes it.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			new Thread()
            {
                @Override
                public void run() {
                    try {
                        UnzipAssets.unZip(MainActivity.this, "data.zip", OUTPUT_DIRECTORY,false);//解压assets中的文件
                        //更改sp的解压状态为已经解压
                        SharedPreferences.Editor edit=sp.edit();
                        edit.putBoolean("isUnzip", true);
                        // commit writes synchronously, which is acceptable off the main thread.
                        edit.commit();
                        
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    //关闭提示对话框
                    dialog.cancel();
					Log.e("MainActivity", "当前线程" + Thread.currentThread().getName());
					//启动需要启动的指定类
					Intent localIntent = new Intent();
					// This launch happens whether extraction succeeded or threw.
					localIntent.setClassName(MainActivity.this, classname);
					startActivity(localIntent);
					finish();
				}
            }.start();
        }
    }
}
