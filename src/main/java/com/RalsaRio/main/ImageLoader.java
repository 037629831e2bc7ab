/*
 * Keeps an in-memory cache of downloaded image bytes keyed by URL, bounded by total bytes and
 * entry count, and decodes those bytes into bitmaps scaled to the screen or a target size before
 * binding them to image views with placeholders and click payloads. Downloads go through
 * queueRequest, which lets at most 15 URLs be pending at once and parks extra requests in a
 * waiting list. Download threads fetch the bytes, store them with updateCache and then complete
 * the URL with queueRequest type 2, which notifies every waiting Message and promotes the next
 * parked request. All cache and queue state is static and shared by every instance. init must run
 * before getInstance returns anything but null, and it also sets the screen size used as the
 * default decode target.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.util.ByteArrayBuffer;

public class ImageLoader {
		private static ImageLoader instance = null; 
		/**
		 * Maps each key to its downloaded byte[]; cacheKeys holds the same keys in insertion order
		 * and cacheSize the sum of their byte lengths, and updateCache keeps all three in step.
		 */
		static HashMap dataCache = new HashMap ();
		private static ArrayList cacheKeys = new ArrayList ();
		private static int cacheSize = 0;
		/**
		 * Entry and byte limits that updateCache enforces; setMaxCacheSize changes them together.
		 */
		private static int maxEntries = 500;
		private static int maxCacheBytes = 5000000;
		
		final Handler handler = new OwnerMessageHandler(this);
		
		/**
		 * Maps a URL being downloaded to the Messages to send when it completes; queueRequest
		 * allows at most 15 such URLs.
		 */
		static HashMap pendingRequests = new HashMap ();
		/**
		 * Holds MessageRequests that could not become pending, oldest first, capped at 1000; each
		 * is promoted when a pending URL completes.
		 */
		static ArrayList waitingRequests = new ArrayList ();
		/**
		 * Changed by DownloadRunnable under the ImageLoader.class lock.
		 */
		static int activeDownloads = 0;
		
		/**
		 * Defaults used until init reads the real display.
		 */
		public static int screenWidth = 480;
		public static int screenHeight = 800;
		public static int orientation = 0;
		public static float density = 1;
		
		protected ImageLoader(Context context) {
		}
		
		/**
		 * Reads the MediaStore orientation column for the image and returns -1 when the query
		 * yields no cursor or anything other than exactly one row.
		 */
		public static int getImageOrientation(Context c, Uri imageUri) {
	        final String[] projection = {MediaStore.Images.Media.ORIENTATION};
	        Cursor cursor = c.getContentResolver().query(imageUri, projection, null, null, null);
	        int result = -1;
	        if (cursor == null)
	        	return(result);
	        
	        if (cursor.getCount() == 1) {
	        	cursor.moveToFirst();
	        	result = cursor.getInt(0);
	        }
	        cursor.close();
	        return result;
		}
		
		public static ImageLoader getInstance() {
			return(instance);
		}
		
		/**
		 * When the display reports a nonzero rotation its width and height are swapped, so a
		 * display reporting 800x480 at rotation 1 gives screenWidth 480 and screenHeight 800.
		 */
		public static void init(Context context) {
			instance = new ImageLoader(context);
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			orientation = display.getOrientation();
			if(orientation==0) {
				screenWidth = display.getWidth();
				screenHeight = display.getHeight();
			}
			else {
				screenWidth = display.getHeight();
				screenHeight = display.getWidth();
			}
			density = context.getResources().getDisplayMetrics().density;
		}
		
		/**
		 * Decodes in two passes: a bounds-only pass to choose a power-of-two sample size, then a
		 * sampled decode that is rotated by the MediaStore orientation and scaled to fit the
		 * screen.
		 */
		public static void decodeUri(Context context, ImageInfo ii) {
			if(ii==null || ii.uri==null)
				return;

			int rotate = getImageOrientation(context, ii.uri);
			
			InputStream istream = null;
			try {
				istream = context.getContentResolver().openInputStream(ii.uri);
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(istream,  null,  bitmapOptions);
				// ii.height receives the dimension that lies horizontal once the image is rotated
				// and ii.width the vertical one, which is why the loop below compares them with
				// screenWidth and screenHeight.
				if(rotate==90 || rotate==270) {
					ii.height = bitmapOptions.outHeight;
					ii.width = bitmapOptions.outWidth;
				}
				else {
					ii.height = bitmapOptions.outWidth;
					ii.width = bitmapOptions.outHeight;
				}
			}
			catch (FileNotFoundException fe) {
				// A missing file leaves ii.bitmap untouched; the finally block still closes the
				// stream.
				return;
			}
			finally {
				if(istream!=null) {
					try {
						istream.close();
					} catch (IOException e1) {}
					istream = null;
				}
			}

			// Doubles until both sides fit within twice the screen; a horizontal side of 3000
			// against screenWidth 480 (limit 960) gives 1500, then 750, so scale is 4.
			int scale = 1;
			while (ii.height/scale > screenWidth*2 || ii.width/scale > screenHeight*2)
				scale *= 2;

			try {
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inSampleSize = scale;
				
				istream = context.getContentResolver().openInputStream(ii.uri);
				if (istream==null)
					return;
				
				ii.bitmap = BitmapFactory.decodeStream(istream, null, bitmapOptions);
				if (ii.bitmap == null) {
					return;
				}
				
				// w and h hold the size before rotation, which is why the 90 and 270 degree cases
				// below pass them as (h, w).
				int w = ii.bitmap.getWidth();
				int h = ii.bitmap.getHeight();

				if(rotate>0) {
					Matrix mat = new Matrix();
					mat.postRotate(rotate);
					ii.bitmap = Bitmap.createBitmap(ii.bitmap, 0, 0, w, h, mat, true);
				}
				
				// For 90 and 270 degrees the pre-rotation height lies horizontally, so it is
				// measured against screenWidth. The larger ratio wins, so the result fits the
				// screen and a smaller image is enlarged. Example: 1600x1200 rotated 90 gives sy
				// 2.5 and sx 2.0, so d is 2.5 and the scaled bitmap is 480x640.
				if (screenWidth != w || screenHeight != h) {
					double sx = 0;
					double sy = 0;
					double d = 0;
					if(rotate==90 || rotate==270) {
						sy = h * 1.0d / (screenWidth);
						sx = w * 1.0d / (screenHeight);					
					}
					else {
						sx = w * 1.0d / (screenWidth);
						sy = h * 1.0d / (screenHeight);					
					}
					if (sx > sy)
						d = sx;
					else
						d = sy;
					w = (int) Math.round(w / d);
					h = (int) Math.round(h / d);
					if(rotate==90 || rotate==270) 
						ii.bitmap = Bitmap.createScaledBitmap(ii.bitmap, h, w, false);
					else
						ii.bitmap = Bitmap.createScaledBitmap(ii.bitmap, w, h, false);		
				}
			}
			catch (OutOfMemoryError oom) {
			}
			catch (FileNotFoundException e) {
			}
			finally {
				if (istream!=null) {
					try {
						istream.close();
					} catch (IOException e1) {}
				}
			}
		}

		/**
		 * Returns null when the URL is not cached, because the decoder rejects null bytes.
		 */
		public Bitmap getCachedBitmap(String url, int width, int height) {
			if(url==null)
				return(null);
			
			byte[] bytes = getCachedBytes(url);
			return(decodeBytesScaled(bytes, false, width, height, false));
		}
		
		public Bitmap decodeBytes(byte[] bytes, Boolean thumbnail) {
			return(decodeBytesScaled(bytes, thumbnail, 0, 0, false));
		}
		
		public Bitmap decodeBytesScaled(byte[] bytes, Boolean thumbnail, int twidth, int theight, boolean crop) {
			return(decodeBytesWithSize(bytes, thumbnail, twidth, theight, crop, null));
		}

		/**
		 * Fewer than 10 bytes yields null and a zero target falls back to the screen size. The
		 * original size is written into sizes as retryCount (width) and maxRetries (height), which
		 * displayImageResized later uses.
		 */
		public Bitmap decodeBytesWithSize(byte[] bytes, Boolean thumbnail, int twidth, int theight, boolean crop, RetryState sizes) {
			if (bytes == null || bytes.length<10)
				return (null);
			
			if (twidth==0) twidth = screenWidth;
			if (theight==0) theight = screenHeight;
			
			Bitmap bmp = null;
			
			try {
				int scale = 1;
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(bytes,  0, bytes.length, bitmapOptions);
				int w = bitmapOptions.outWidth;
				int h = bitmapOptions.outHeight;
				if(sizes!=null) {
					sizes.retryCount = w;
					sizes.maxRetries = h;
				}
				// Example: a 2000x1500 image into 480x800 halves three times (1000, 500, 250),
				// giving a sample size of 8.
				while(w/scale > twidth || h/scale > theight)
					scale *= 2;
				
				bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inSampleSize = scale;

				try {
					// A decode that throws triggers a garbage collection and returns null.
					bmp = BitmapFactory.decodeByteArray(bytes , 0, bytes.length, bitmapOptions);
					if (bmp==null)
						return(null);
				}
				catch(Exception wcd) {
					System.gc();
					return(null);
				}
				
				try {
					// A true thumbnail flag forces 120x90 whatever the source aspect ratio.
					if(thumbnail!=null && thumbnail) {
						bmp = Bitmap.createScaledBitmap(bmp, 120, 90, false);
					}
					else if(crop|| w > twidth || h > theight) {
						float ratioX = (w / (float)twidth);
						float ratioY = (h / (float)theight);
						float ratio = 1;
						// cropping fills the target (smaller ratio), otherwise the image fits inside it (larger ratio)
						if(crop) {
							ratio = ratioX; if(ratioX>ratioY) ratio = ratioY; 
						}
						else {
							ratio = ratioX; if(ratioX<ratioY) ratio = ratioY; 
						}
					    int newWidth = (int)(w / ratio + 0.5f);
					    int newHeight = (int)(h / ratio + 0.5f);
					    bmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, false);
					}
				}
				catch(Exception wcd) {
				}
			}
			catch(Exception xe) {
			}

			return(bmp);
		}
		
		// type 1 queues a request, type 2 completes one and promotes the next waiting request
		public synchronized MessageRequest queueRequest(String url, String ref, Message msg, int type) {
			MessageRequest mr = new MessageRequest(this);
			if(type==1) { // request
				ArrayList<Message> arr = null;
				if(pendingRequests.containsKey(url)) {
					arr = (ArrayList<Message>) pendingRequests.get(url);
					mr.resultCode = 1;
				}				
				else {
					arr = new ArrayList<Message>();
					mr.resultCode = 2;
				}
				// The limit counts distinct URLs, so with 15 pending even a request for an
				// already-pending URL is parked rather than appended.
				if(pendingRequests.size()<15) {
					arr.add(msg);
					pendingRequests.put(url, arr);
				}
				else {
					mr.resultCode = 0;
					// With 1000 already waiting the message is not stored anywhere and resultCode
					// stays 0.
					if(waitingRequests.size()<1000) {
						mr.key = url;
						mr.value = ref;
						mr.message = msg;
						mr.resultCode = 4;
						waitingRequests.add(mr);
					}
				}
			}
			else if(type==2) {
				mr.resultCode = 0;
				if(pendingRequests.containsKey(url)) {
					mr.resultCode = 3;
				}				
				ArrayList<Message> arr = null;
				if(mr.resultCode==3) {
					arr = (ArrayList<Message>)pendingRequests.get(url);
					// arg1 is set to 1 even when the download failed, since downloadAndCache
					// reports nothing, so receivers should check the cache themselves.
					for(int x=0; x<arr.size(); x++) {
						Message msgu = arr.get(x);
						if(msgu!=null) {
							msgu.arg1 = 1;
							msgu.sendToTarget();
						}
					}
					arr.clear();
					pendingRequests.remove(url);
				}

				// The promoted request's message becomes the sole entry of a new pending list,
				// reusing the cleared list when there was one; the caller is expected to download
				// mr.key from mr.value.
				if(waitingRequests.size()>0) {
					mr = (MessageRequest) waitingRequests.get(0);
					waitingRequests.remove(0);
					if(arr==null)
						arr = new ArrayList<Message>();
					arr.add(mr.message);
					pendingRequests.put(mr.key, arr);
					mr.resultCode = 2;
				}	
			}
			else {
				mr.resultCode = 0;

			}
		    return(mr);
		}
		
		public Boolean isCached(String url) {
			return(dataCache.containsKey(url));
		}
		
		/**
		 * Sizes outside 1,000,000 to 8,000,000 restore the defaults. Otherwise the entry limit
		 * scales with the byte limit: 2,000,000 gives 500*0.4+0.5 = 200. Existing entries are
		 * trimmed only on the next insertion.
		 */
		public void setMaxCacheSize(int maxSize) {
			if(maxCacheBytes!=maxSize) {
				if(maxSize<1000000 || maxSize>8000000) {
					maxCacheBytes = 5000000;
					maxEntries = 500;
				}
				else {
					maxCacheBytes = maxSize;
					maxEntries  = (int)(500.0f*(float)maxSize/5000000 + 0.5f);
				}
			}
		}
		
		/**
		 * For the attachImage view the parent container carries the visibility and the play button
		 * is hidden once a bitmap is shown. A null bitmap with no resource applies
		 * defaultVisibility instead of a placeholder.
		 */
		public void applyBitmapToImage(Bitmap mbitmap, ClickableImage imageView, int defaultVisibility, int resource, Object imagePayload, OnClickListener listener) {
			int viewId = imageView.getId();
			View containerView = (View) imageView.getParent();
			
			ImageView playButton = null;
			if(viewId == R.id.attachImage)
				playButton = (ImageView) containerView.findViewById(R.id.playButton);
			
			if(mbitmap==null) {
				if(resource==0) {
					if(viewId == R.id.attachImage) 
						containerView.setVisibility(defaultVisibility);
					else
						imageView.setVisibility(defaultVisibility);
					bindClickListener(imageView, imagePayload, listener);
				}
				else {
					showPlaceholder(imageView, resource, imagePayload, listener, false);
				}
			}
			else {
				try {
					if(viewId == R.id.attachImage) {
						containerView.setVisibility(View.VISIBLE);
						if(playButton!=null)
							playButton.setVisibility(View.GONE);
					}
					else {
						imageView.setVisibility(View.VISIBLE);
					}
					
					// A recycled bitmap is not set, but the view has already been made visible.
					if(!mbitmap.isRecycled()) {
						imageView.setImageBitmap(mbitmap);
					}

					bindClickListener(imageView, imagePayload, listener);
				}
				catch(Exception ex) {
				}
			}
		}

		/**
		 * Expects msg.obj to be an ImageLoadRequest2 like the ones loadImageInto builds, and shows
		 * the cached bytes decoded to the request's size; nothing changes if they are not cached.
		 */
		protected void displayLoadedImage(Message msg) {
			ImageLoadRequest2 req = (ImageLoadRequest2) msg.obj;
			req.imageView.setScaleType(ScaleType.FIT_XY);

			int width = req.width;
			int height = req.height;

			Bitmap bitmap = getCachedBitmap(req.url, width, height);
			if(bitmap!=null) {
				req.imageView.setImageBitmap(bitmap);
				req.imageView.setVisibility(View.VISIBLE);
			}
		}
		
		/**
		 * Evicts the URL first so its bytes are fetched again instead of served from the cache.
		 */
		public void loadImageInto(ImageView imageView, String url, String referrer, int width, int height) {
			Message msg = Message.obtain(handler);
			ImageLoadRequest2 req = new ImageLoadRequest2(this);
			req.url = url;
			req.imageView = imageView;
			req.width = width;
			req.height = height;
			msg.obj = req;

			evict(url);
			startDownloadThread(url, referrer, msg);
		}
		
		/**
		 * For attachImage the play button is shown only when thumbnail is true; a zero resource
		 * keeps the current image.
		 */
		public void showPlaceholder(ClickableImage imageView, int resource, Object imagePayload, OnClickListener listener, Boolean thumbnail) {
			int viewId = imageView.getId();
			View containerView = (View) imageView.getParent();
			
			if(viewId == R.id.attachImage) {
				ImageView playButton = (ImageView) containerView.findViewById(R.id.playButton);
				
				containerView.setVisibility(View.VISIBLE);
				if(thumbnail!=null && thumbnail && playButton!=null)
					playButton.setVisibility(View.VISIBLE);
				else
					playButton.setVisibility(View.GONE);
			}
			else {
				imageView.setVisibility(View.VISIBLE);
			}
			
			if(resource!=0) {
				imageView.setImageResource(resource);
			}

			bindClickListener(imageView, imagePayload, listener);
		}
		
		/**
		 * A null payload also clears the click listener, so the view stops responding to clicks.
		 */
		public void bindClickListener(ClickableImage imageView, Object imagePayload, OnClickListener listener) {
			imageView.setPayload(imagePayload);
			if(imagePayload==null)
				imageView.setOnClickListener(null);
			else
				imageView.setOnClickListener(listener);
		}

		public void displayImage(String url, ClickableImage imageView, int defaultVisibility, int resource) {
			displayImageWithClick(url, imageView, defaultVisibility, resource, null, null);
		}
		
		public void displayImageWithClick(String url, ClickableImage imageView, int defaultVisibility, int resource, Object imagePayload, OnClickListener listener) {
			displayThumbnail(url, imageView, defaultVisibility, resource, imagePayload, listener, (Boolean)null);
		}
		
		/**
		 * Unlike displayImageWithOptions, only the view itself is toggled, and on success its
		 * height is set from the original aspect ratio.
		 */
		public void displayImageResized(String url, ClickableImage imageView, int defaultVisibility, int resource, Object imagePayload, OnClickListener listener, int width, int height) {
			byte[] imageBytes = (byte[]) dataCache.get(url);
			if(imageBytes==null || imageBytes.length<=10) {
				if(resource==0) {
					imageView.setVisibility(defaultVisibility);
					bindClickListener(imageView, imagePayload, listener);
				}
				else {
					showPlaceholder(imageView, resource, imagePayload, listener, false);
				}
				return;
			}
			
			try {
				RetryState sizes = new RetryState(this);
				Bitmap bitMap = decodeBytesWithSize(imageBytes, false, width, height, false, sizes);
				if (bitMap == null) {
					if(resource==0) {
						imageView.setVisibility(defaultVisibility);
						bindClickListener(imageView, imagePayload, listener);
					}
					else {
						showPlaceholder(imageView, resource, imagePayload, listener, false);
					}
				}
				else {
					ViewGroup.LayoutParams lp = imageView.getLayoutParams(); 
					lp.width = width;
					// Uses the original size recorded by decodeBytesWithSize; a 1200x900 source at
					// width 300 gives a height of 900*300/1200 = 225.
					lp.height = (int)(1.0f*sizes.maxRetries*width/sizes.retryCount + 0.5f);
					imageView.setLayoutParams(lp);
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageBitmap(bitMap);
					bindClickListener(imageView, imagePayload, listener);
				}
			}
			catch(Exception xs) {}
		}
		
		public void displayThumbnail(String url, ClickableImage imageView, int defaultVisibility, int resource, Object imagePayload, OnClickListener listener, Boolean thumbnail) {
			displayImageWithOptions(url, imageView, defaultVisibility, resource, imagePayload, listener, thumbnail, 0, 0);
		}
		
		/**
		 * A missing entry, an entry of 10 bytes or fewer, and a failed decode all fall back the
		 * same way: a placeholder when a resource is given, otherwise defaultVisibility.
		 */
		public void displayImageWithOptions(String url, ClickableImage imageView, int defaultVisibility, int resource, Object imagePayload, OnClickListener listener, Boolean thumbnail, int dwidth, int dheight) {
			if(imageView==null)
				return;
			
			byte[] imageBytes = (byte[]) dataCache.get(url);
			int viewId = imageView.getId();
			View containerView = (View) imageView.getParent();
			
			ImageView playButton = null;
			if(viewId == R.id.attachImage)
				playButton = (ImageView) containerView.findViewById(R.id.playButton);
			
			if(imageBytes==null) {
				if(resource==0) {
					if(viewId == R.id.attachImage) 
						containerView.setVisibility(defaultVisibility);
					else
						imageView.setVisibility(defaultVisibility);
					bindClickListener(imageView, imagePayload, listener);
				}
				else {
					showPlaceholder(imageView, resource, imagePayload, listener, thumbnail);
				}
				return;
			}
		
			try {
				if(imageBytes.length<=10) {
					if(resource==0) {
						if(viewId == R.id.attachImage) 
							containerView.setVisibility(defaultVisibility);
						else
							imageView.setVisibility(defaultVisibility);
						bindClickListener(imageView, imagePayload, listener);
					}
					else {
						showPlaceholder(imageView, resource, imagePayload, listener, thumbnail);
					}
					return;
				}
					
				// A CENTER_CROP scale type switches decoding to crop mode, so the bitmap fills the
				// target rather than fitting inside it.
				Bitmap mbitmap = decodeBytesScaled(imageBytes, thumbnail, dwidth, dheight, imageView.getScaleType()==ScaleType.CENTER_CROP);
				if(mbitmap==null) {
					if(resource==0) {
						if(viewId == R.id.attachImage) 
							containerView.setVisibility(defaultVisibility);
						else
							imageView.setVisibility(defaultVisibility);
						bindClickListener(imageView, imagePayload, listener);
					}
					else {
						showPlaceholder(imageView, resource, imagePayload, listener, thumbnail);
					}
				}
				else {
					if(viewId == R.id.attachImage) {
						containerView.setVisibility(View.VISIBLE);
						if(thumbnail!=null && thumbnail && playButton!=null)
							playButton.setVisibility(View.VISIBLE);
						else
							playButton.setVisibility(View.GONE);
					}
					else {
						imageView.setVisibility(View.VISIBLE);
					}
					
					if(!mbitmap.isRecycled()) {
						imageView.setImageBitmap(mbitmap);
					}

					bindClickListener(imageView, imagePayload, listener);
				}
			}
			catch(Exception ex) {
			}

		}

		// url is the cache key, ref is the address the data is fetched from
		public void downloadAndCache(String url, String ref) {
			HttpURLConnection httpCon = null;
			InputStream inputStream = null;
			try {
				URL theURL = new URL(ref);
				httpCon = (HttpURLConnection) theURL.openConnection();
				httpCon.setUseCaches(true);
				httpCon.connect();
				inputStream = httpCon.getInputStream();
				
				BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 8096);
				ByteArrayBuffer byteArray = new ByteArrayBuffer(8096);
				int current = 0;
				while ((current = bufferedInputStream.read()) != -1) {
					byteArray.append((byte) current);
				}
				byte[] bytes = byteArray.toByteArray();
				updateCache(url, bytes, false);
				byteArray.clear();
				inputStream.close();
				bufferedInputStream.close();
			}
			catch(Exception e) {
			}
			finally {
				if(inputStream!=null) {
					try {
						inputStream.close();
					} catch (IOException e1) {}
				}
				if(httpCon!=null)
					httpCon.disconnect();
			}
		}

		/**
		 * A cached URL has its message sent at once with arg1 1. Otherwise only the first
		 * requester of a URL (resultCode 2) starts a thread, and later requesters just wait for
		 * that download's notification.
		 */
		public void requestDownload(String url, String ref, Message msg) {
			if(dataCache.containsKey(url)) {
				try {
					if(msg!=null) {
						msg.arg1 = 1;
						msg.sendToTarget();
					}
				} catch(Exception e) {}
				return;
			}
			
			MessageRequest mr = queueRequest(url, ref, msg, 1);
			if(mr.resultCode==2) {
				new Thread(new DownloadRunnable(this, url, ref, msg)).start();
			}
		}
		
		public byte[] getCachedBytes(String url) {
			return (byte[]) dataCache.get(url);
		}
		
		public void cacheBytes(String url, byte[] bytes) {
			updateCache(url, bytes, false);
		}
		
		/**
		 * The evict path removes an entry only when its key is also in cacheKeys. The insert path
		 * ignores keys already present and null or empty bytes, then drops the oldest entries
		 * until the new bytes fit. Example: with 4,900,000 cached and a limit of 5,000,000, a
		 * 300,000-byte entry evicts from the front until at most 4,700,000 remain. Once the cache
		 * is empty the loop stops, so an entry larger than the limit is still stored.
		 */
		public synchronized void updateCache(String url, byte[] bytes, boolean evict) {
			if(evict) {
				if(dataCache.containsKey(url)) {
					int idx = cacheKeys.indexOf(url);
					if(idx>=0) {
						byte[] ibytes = (byte[])dataCache.get(url);
						cacheSize -= ibytes.length;
						cacheKeys.remove(idx);
						dataCache.remove(url);
					}
				}
			}
			else if(!dataCache.containsKey(url)){
				if(bytes==null || bytes.length==0) return;
				
				String kk;
				while(cacheKeys.size()>0 && (cacheSize + bytes.length > maxCacheBytes || cacheKeys.size() >= maxEntries)) {
					kk = (String) cacheKeys.get(0);
					byte[] ibytes = (byte[]) dataCache.get(kk);
					cacheSize -= ibytes.length;
					cacheKeys.remove(0);
					dataCache.remove(kk);
				}
				dataCache.put(url, bytes);
				cacheKeys.add(url);
				cacheSize += bytes.length;
			}
		}
		
		/**
		 * Follows the same steps as decodeBytesWithSize except that there is no fixed 120x90
		 * thumbnail branch.
		 */
		public Bitmap decodeBytesToSize(byte[] bytes, Boolean thumbnail, int twidth, int theight, boolean crop,  RetryState sizes) {
			if (bytes == null || bytes.length<10)
				return (null);
			
			if (twidth==0) twidth = screenWidth;
			if (theight==0) theight = screenHeight;
			
			Bitmap bmp = null;
			
			try {
				int scale = 1;
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(bytes,  0, bytes.length, bitmapOptions);
				int w = bitmapOptions.outWidth;
				int h = bitmapOptions.outHeight;
				if(sizes!=null) {
					sizes.retryCount = w;
					sizes.maxRetries = h;
				}
				while(w/scale > twidth || h/scale > theight)
					scale *= 2;
				
				bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inSampleSize = scale;

				try {
					bmp = BitmapFactory.decodeByteArray(bytes , 0, bytes.length, bitmapOptions);
					if (bmp==null)
						return(null);
				}
				catch(Exception wcd) {
					System.gc();
					return(null);
				}
				
				try {
					if(crop|| w > twidth || h > theight) {
						float ratioX = (w / (float)twidth);
						float ratioY = (h / (float)theight);
						float ratio = 1;
						// cropping fills the target (smaller ratio), otherwise the image fits inside it (larger ratio)
						if(crop) {
							ratio = ratioX; if(ratioX>ratioY) ratio = ratioY; 
						}
						else {
							ratio = ratioX; if(ratioX<ratioY) ratio = ratioY; 
						}
					    int newWidth = (int)(w / ratio + 0.5f);
					    int newHeight = (int)(h / ratio + 0.5f);
					    bmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, false);
					}
				}
				catch(Exception wcd) {
				}
			}
			catch(Exception xe) {
			}

			return(bmp);
		}
		
		public void evict(String url) {
			updateCache(url, null, true);
		}
		
		/**
		 * Pending and waiting messages are discarded without being sent, and the counters restart
		 * at zero.
		 */
		public synchronized void clearCache() {
			dataCache.clear();
			cacheKeys.clear();
			pendingRequests.clear();
			waitingRequests.clear();
			cacheSize = 0;
			activeDownloads = 0;
			System.gc();
		}

		/**
		 * Unlike loadImageInto it keeps cached bytes and goes through requestDownload, so a cached
		 * URL is answered immediately and a URL already being downloaded starts no new thread.
		 */
		public void loadImageIntoPending(ImageView imageView, String url, String referrer, int width, int height) {
			Message msg = Message.obtain(handler);
			ImageLoadRequest2 req = new ImageLoadRequest2(this);
			req.url = url;
			req.imageView = imageView;
			req.width = width;
			req.height = height;
			msg.obj = req;

			requestDownload(url, referrer, msg);
		}

		public void displayImageThumbnailAlt(String url, ClickableImage imageView, int defaultVisibility, int resource, Object imagePayload, OnClickListener listener, Boolean thumbnail) {
			displayImageWithOptionsAlt(url, imageView, defaultVisibility, resource, imagePayload, listener, thumbnail, 0, 0);
		}
		
		/**
		 * Matches displayImageWithOptions except that it decodes with decodeBytesToSize, so the
		 * thumbnail flag only affects the play button and placeholders, not the bitmap size.
		 */
		public void displayImageWithOptionsAlt(String url, ClickableImage imageView, int defaultVisibility, int resource, Object imagePayload, OnClickListener listener, Boolean thumbnail, int dwidth, int dheight) {
			if(imageView==null)
				return;
			
			byte[] imageBytes = (byte[]) dataCache.get(url);
			int viewId = imageView.getId();
			View containerView = (View) imageView.getParent();
			
			ImageView playButton = null;
			if(viewId == R.id.attachImage)
				playButton = (ImageView) containerView.findViewById(R.id.playButton);
			
			if(imageBytes==null) {
				if(resource==0) {
					if(viewId == R.id.attachImage) 
						containerView.setVisibility(defaultVisibility);
					else
						imageView.setVisibility(defaultVisibility);
					bindClickListener(imageView, imagePayload, listener);
				}
				else {
					showPlaceholder(imageView, resource, imagePayload, listener, thumbnail);
				}
				return;
			}
		
			try {
				if(imageBytes.length<=10) {
					if(resource==0) {
						if(viewId == R.id.attachImage) 
							containerView.setVisibility(defaultVisibility);
						else
							imageView.setVisibility(defaultVisibility);
						bindClickListener(imageView, imagePayload, listener);
					}
					else {
						showPlaceholder(imageView, resource, imagePayload, listener, thumbnail);
					}
					return;
				}
					
				Bitmap mbitmap = decodeBytesToSize(imageBytes, thumbnail, dwidth, dheight, imageView.getScaleType()==ScaleType.CENTER_CROP, null);
				if(mbitmap==null) {
					if(resource==0) {
						if(viewId == R.id.attachImage) 
							containerView.setVisibility(defaultVisibility);
						else
							imageView.setVisibility(defaultVisibility);
						bindClickListener(imageView, imagePayload, listener);
					}
					else {
						showPlaceholder(imageView, resource, imagePayload, listener, thumbnail);
					}
				}
				else {
					if(viewId == R.id.attachImage) {
						containerView.setVisibility(View.VISIBLE);
						if(thumbnail!=null && thumbnail && playButton!=null)
							playButton.setVisibility(View.VISIBLE);
						else
							playButton.setVisibility(View.GONE);
					}
					else {
						imageView.setVisibility(View.VISIBLE);
					}
					
					if(!mbitmap.isRecycled()) {
						imageView.setImageBitmap(mbitmap);
					}

					bindClickListener(imageView, imagePayload, listener);
				}
			}
			catch(Exception ex) {
			}

		}
		
		/**
		 * Unlike requestDownload, it starts a new thread on every call, whatever result code
		 * queueRequest returns.
		 */
		public void startDownloadThread(String url, String referrer, Message msg) {
			MessageRequest mr = queueRequest(url, referrer, msg, 1);
			SendMessageTask smt = new SendMessageTask(this, url, referrer, msg);
			Thread theThread = new Thread(smt);
			theThread.start();
		}
	}
