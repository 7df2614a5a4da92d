/*
 * Bitmap helpers for fetching an image over HTTP, decoding one from a file, writing JPEGs to
 * storage and encoding one as Base64. downloadImageFromNet pairs with getImageStream, which yields
 * a stream only on HTTP 200, and picCompress names its file after the account name from
 * ShaPreferenceHelper, so that helper must be initialized first.
 */
package com.dalvozo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageHelper {
 /**
	 * 检测SD卡下是否有该图片
	 */
	public static boolean checkImageExists(String filepath) {
		File file = new File(filepath);
		return file.exists();
	}

	/**
	 * 从网络获取图片
	 */
	public static Bitmap downloadImageFromNet(String url) {
		try {
			// A non-200 reply gives a null stream, which decodeStream turns into a null bitmap, so
			// this path ends in null too.
			InputStream in = getImageStream(url);
			Bitmap bt = BitmapFactory.decodeStream(in);
			if (in != null) {
				in.close();
			}
			if(null != bt){
				return bt;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取输入流
	 */
	public static InputStream getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Only connecting is bounded, at 5000 ms.
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		// Non-200 responses return null instead of throwing, so callers must null-check.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}
		return null;
	}

	/**
	 * 保存图片至sdcard
	 */
	public static void saveFile(Bitmap bitmap, String fileName, String savePath)
			throws IOException {
		if (bitmap != null) {
			File dirFile = new File(savePath);
			if (!dirFile.exists()) {
				// mkdir creates just the last path level, so the parent directory must already
				// exist.
				dirFile.mkdir();
			}
			// savePath is joined without a separator: "/a/" plus "x" gives "/a/x.jpg", so it needs
			// a trailing slash.
			File myCaptureFile = new File(savePath + fileName + ".jpg");
			if (myCaptureFile != null) {
				myCaptureFile.delete();
			}
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(myCaptureFile));
			// Quality 80 here, while the Base64 and picCompress paths use 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
		}
	}

	/**
	 * 获取本地图片
	 */
	public static Bitmap getLocalImage(String localPath) {
		// Returns null when the file is missing or not a decodable image.
		return BitmapFactory.decodeFile(localPath);
	}
	
	
	/**
	 * bitmap to base64
	 * @param bitmap
	 * @return
	 */
	public static String bitmapToBase64(Bitmap bitmap) {  

        String result = null;  
        ByteArrayOutputStream baos = null;  
            try {  
                if (bitmap != null) {  
                    baos = new ByteArrayOutputStream();  
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  

                    baos.flush();  
                    baos.close();  

                    byte[] bitmapBytes = baos.toByteArray();  
                    // Base64.DEFAULT wraps lines at 76 characters, so the result contains
                    // newlines.
                    result = Base64.encodeToString(bitmapBytes,Base64.DEFAULT);
                   
                }  
            } catch (IOException e) {  
                e.printStackTrace();  
            } finally {  
                // Closing a ByteArrayOutputStream has no effect, so this second close is harmless.
                try {  
                    if (baos != null) {  
                        baos.flush();  
                        baos.close();  
                    }  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
            }  
            return result;  
        }  
	
	/**
     * 图片压缩并保存
     * @param mBitmap
     */
    public static void picCompress(Bitmap mBitmap,String path) {
        FileOutputStream out =null;
        // Without mounted external storage nothing is written and no error is reported.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {// 判断SDCard是否存在
            File file = new File(path);
            file.mkdirs();// 创建文件夹
            // path needs a trailing slash; with APP_DIR this yields the same name as
            // AppConstans.APP_ICON_PATH.
            String fileName = path + ShaPreferenceHelper.getInstance().getAccountName() + ".jpg";
            try {
                out= new FileOutputStream(fileName);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }finally{
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
