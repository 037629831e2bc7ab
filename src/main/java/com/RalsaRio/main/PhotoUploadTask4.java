/*
 * Uploads the image at ChatRoom.pendingUri as a multipart POST on a background thread and reports
 * the server's reply on the UI thread. doInBackground passes its first argument to uploadPhoto,
 * which sends it as the uid field, gets the image bytes from getResizedImageData and streams a
 * fixed-length body holding the file part followed by the form fields. getResizedImageData uses
 * getExifRotation to learn the stored rotation, then either returns the file's bytes unchanged
 * when they already fit or returns an upright, rescaled JPEG. onPostExecute hides the progress
 * view, resets the room's upload state, removes the pending row when flagged, and shows a toast
 * when the JSON reply reports success.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONObject;

import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.MediaScanUpdater;

class PhotoUploadTask4 extends AsyncTask<String, Void, String> {

        private static final String MEDIA_DOMAIN = "media.example";
        /**
         * Multipart delimiter; the header sends it bare, while every delimiter line in the body
         * prefixes "--", and its length is part of the computed content length.
         */
        private static final String Boundary = "*****************************************";
        private static final String FileName = "upload.jpg";

        /**
         * Width and height of the source image as it looks once rotated upright, set by the bounds
         * pass in getResizedImageData and read by its scale loop.
         */
        int imageWidth;
        int imageHeight;
        final ChatRoom chatRoom;

        PhotoUploadTask4(ChatRoom chatRom) {
            chatRoom = chatRom;
        }

        /**
         * Check the image rotations according to the EXIF information
         */
        private int getExifRotation(final Context context, final Uri uri) {
            // Orientation tags other than the four handled rotations, such as mirrored ones, fall
            // to the default and give 0, as does a missing tag.
            int degree = 0;

            // ExifInterface works on a file path, so the content uri is first resolved to a path
            // through the room's media helper.
            final String path = chatRoom.mediaHelper.getFileName(uri, true);

            try {
                final ExifInterface exif = new ExifInterface(path);
                final String rotationAmount = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                if (rotationAmount != null) {
                    // A tag that is not a number makes Integer.valueOf throw, which the catch
                    // below turns into 0.
                    switch (Integer.valueOf(rotationAmount)) {
                        case ExifInterface.ORIENTATION_NORMAL:
                            degree = 0;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            degree = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            degree = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            degree = 270;
                            break;
                        default:
                            degree = 0;
                            break;
                    }
                }

                return degree;
            } catch (final Exception e) {
                // Any failure while reading the file or its tag yields 0, so the image is treated
                // as already upright.
                return 0;
            }
        }

        private byte[] getResizedImageData(Uri uri, int maxWidth, int maxHeight) {
            // Returns null for a null uri, a stream that cannot be opened or a failed decode;
            // otherwise returns bytes that fit within maxWidth by maxHeight.
            byte[] outputData = null;
            if (uri == null)
                return null;
            // The rotation is read before decoding so that the bounds pass can swap width and
            // height to match the upright image.
            final int orientation = getExifRotation(chatRoom.context, uri);;
            AppLog.logDebug("FFM", "userprofile snappic orientation=" + orientation + ", uri=" + uri);

            InputStream is = null;
            try {
                is = chatRoom.getContentResolver().openInputStream(uri);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels; the
                // stream is then consumed, which is why it is closed here and reopened for each
                // later read.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, opts);

                // For 90 or 270 degrees the sides swap, e.g. a stored 3000 by 4000 image tagged 90
                // becomes 4000 wide and 3000 tall.
                if (orientation == 90 || orientation == 270) {
                    imageWidth = opts.outHeight;
                    imageHeight = opts.outWidth;
                }
                else {
                    imageWidth = opts.outWidth;
                    imageHeight = opts.outHeight;
                }
            } catch (Exception e) {
                AppLog.logErrorWithThrowable("FileException", "Exception caught while opening stream", e);
                return null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        AppLog.logErrorWithThrowable("IOException", "IOException caught while closing stream", e);
                    }
                }
            }

            // Worked example for 4000 by 3000 against 960 by 960: dividing by 1, 2 and 4 leaves
            // 1000 wide, still over 960, so the loop stops at 8, giving 500 by 375.
            int scaleFactor = 1;
            int targetWidth = maxWidth;
            int targetHeight = maxHeight;
            while ((imageWidth / scaleFactor) > targetWidth || (imageHeight / scaleFactor) > targetHeight) { // Find the smallest power-of-two scale that fits
                scaleFactor *= 2;
            }

            //early return for full resolution
            if (scaleFactor == 1) {
                // When no downscale is needed, the original file bytes are copied through in
                // 256-byte reads and returned as they are, with no rotation or re-encoding,
                // whatever format the file has.
                ByteArrayOutputStream byteArrayInputStream = null;
                InputStream in = null;
                try {
                    byteArrayInputStream = new ByteArrayOutputStream();
                    in = chatRoom.getContentResolver().openInputStream(uri);
                    byte[] buff = new byte[256];
                    // read returns -1 at end of stream, which ends the copy loop.
                    int len = in.read(buff);
                    while (len >= 0) {
                        byteArrayInputStream.write(buff, 0, len);
                        len = in.read(buff);
                    }
                    return byteArrayInputStream.toByteArray();
                } catch (IOException e) {
                    return null;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            AppLog.logErrorWithThrowable("TAG", "Failed to close stream", e);
                        }
                    }
                }
            }

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize makes the decoder keep one pixel in every scaleFactor along each
                // side, so the full-size bitmap is never held in memory.
                options.inSampleSize = scaleFactor;
                is = chatRoom.getContentResolver().openInputStream(uri);
                if (is == null)
                    return null;

                ByteArrayOutputStream byteArrayInputStream = null;

                try {

                    Bitmap image = BitmapFactory.decodeStream(is, null, options);
                    if (image == null)
                        return null;

                    // Rotation happens after sampling, on the smaller bitmap; createBitmap with
                    // the matrix returns a rotated copy whose sides are swapped for 90 and 270.
                    if (orientation > 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(orientation);

                        image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(),
                                matrix, true);
                    }

                    // The smaller ratio keeps the aspect ratio inside both bounds and can be above
                    // 1, so a sampled bitmap is enlarged back up, e.g. 500 by 375 gives ratios
                    // 1.92 and 2.56, scale 1.92, result 960 by 720.
                    final float widthScale = maxWidth / (float) image.getWidth();
                    final float heightScale = maxHeight / (float) image.getHeight();
                    float scale;
                    if (widthScale < heightScale)
                        scale = widthScale;
                    else
                        scale = heightScale;

                    final int w = (int) (image.getWidth() * scale);
                    final int h = (int) (image.getHeight() * scale);

                    image = Bitmap.createScaledBitmap(image, w, h, false);
                    if (image == null)
                        return null;

                    byteArrayInputStream = new ByteArrayOutputStream();
                    // The scaled bitmap is re-encoded as JPEG at quality 80, so the upload is
                    // always a JPEG on this path.
                    image.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayInputStream);

                    image.recycle();
                } catch (OutOfMemoryError e) {
                    // An OutOfMemoryError anywhere in decode, rotate, scale or compress leaves the
                    // buffer null, so null is returned for this uri.
                    byteArrayInputStream = null;

                    AppLog.logWarn("TAG", "getResizedImageData - image too big (OutOfMemoryError), will try "
                            + " with smaller scale factor, cur scale factor: " + scaleFactor);
                }
                outputData = byteArrayInputStream == null ? null : byteArrayInputStream.toByteArray();

                return outputData;
            } catch (FileNotFoundException e) {
                // A uri that cannot be opened for the full decode gives null; the finally block
                // closes the stream either way.
                AppLog.logErrorWithThrowable("TAG", e.getMessage(), e);
                return null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        AppLog.logErrorWithThrowable("TAG", e.getMessage(), e);
                    }
                }
            }
        }

        /** Whether this upload has finished. */
        boolean isDone() {
            return getStatus() == AsyncTask.Status.FINISHED;
        }

        @Override
        protected String doInBackground(final String... serverUris) {
            String str = null;
            try {
                // Only the first argument is used, and it is sent as the uid field; the image
                // itself always comes from ChatRoom.pendingUri. Anything thrown on the way,
                // including from getResizedImageData, which is called outside uploadPhoto's own
                // try, ends with a null result.
                str = uploadPhoto(serverUris[0]);
            } catch (final Exception ex) {}
            return str;
        }

        @Override
        protected void onPostExecute(final String result) {

            if (result == null)
                AppLog.logDebug("FFM", "upload ret=null");
            else
                AppLog.logDebug("FFM", "upload ret len=" + result.length());

            // Runs on the UI thread. getFileName must read pendingUri before its row is deleted
            // and before it is set to null.
            try {
                // Any exception in this block ends it silently, skipping every later step,
                // including clearing pendingUri and showing a toast.
                chatRoom.progressView.setVisibility(View.GONE);
                chatRoom.uploading = false;
                chatRoom.resetUpload(ChatRoom.sessionCounter);

                final String fileName = chatRoom.mediaHelper.getFileName(ChatRoom.pendingUri, true);
                // The row is deleted only when hasPendingUri is set, while the media scan below
                // depends only on whether a path was resolved.
                if (ChatRoom.hasPendingUri && ChatRoom.pendingUri != null) {
                    chatRoom.getContentResolver().delete(ChatRoom.pendingUri, null, null);
                }

                if (fileName != null) {
                    new MediaScanUpdater(chatRoom.context, fileName);
                }

                ChatRoom.pendingUri = null;

                if (result != null) {
                    // A toast appears only when the trimmed sts value is OK: it shows msg when the
                    // reply has one, otherwise a fixed confirmation. Malformed JSON or a missing
                    // sts throws and is caught, so nothing is shown.
                    final JSONObject root = new JSONObject(result);
                    if (root.getString("sts").trim().equals("OK")) {
                        if (root.has("msg")) {
                            String errMsg = root.getString("msg");
                            Toast.makeText(chatRoom.context, errMsg, Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(chatRoom.context, "Your photo chat has been sent.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (final Exception ex) {}
        }

        public String uploadPhoto(String pendingImageFileName) {
            // Returns null with no session or no uid, or when no image bytes are produced;
            // otherwise returns the reply text, or null on any connection or stream failure.
            if (chatRoom.session != null && pendingImageFileName != null)
            {
                final String cookie = "sdir=" + chatRoom.session.sdir + ";h=" + chatRoom.session.hash;
                // A Hashtable enumerates keys in its own order, not insertion order; both loops
                // below walk the same unchanged table, so the fields that are counted and the
                // fields that are written always match.
                final Hashtable<String, String> headers = new Hashtable<String, String>();

                headers.put("app", "main");
                headers.put("v", FFMApp.getVersion());
                headers.put("lst", "1");
                headers.put("uid", pendingImageFileName);
                // The mid field is sent only when the room has at least one friend menu item, and
                // then it carries the first item.
                if (chatRoom.friendMenuItems != null && chatRoom.friendMenuItems.size() > 0) {
                    headers.put("mid", chatRoom.friendMenuItems.get(0));
                }
                headers.put("stt", Integer.toString(0));
                headers.put("lmt", Integer.toString(1));
                headers.put("mark", "9");

                String ret = null;
                int bufferSize;
                int maxBufferSize = MediaHelper.bufferSize;

                // The pending image is fitted within 960 by 960 before upload.
                final byte[] filebytes = getResizedImageData(ChatRoom.pendingUri, 960, 960);
                if (filebytes == null)
                    return null;
                int filesize = filebytes.length;
                if (filesize <= 0)
                    return null;

                AppLog.logDebug("FFM", "filesize=" + filebytes.length);

                //open a URL connection to the upload script
                final String serverUrl = "https://" + MEDIA_DOMAIN + "/api/uploadPicMessage.php";
                HttpURLConnection conn = null;
                try {
                    final URL url = new URL(serverUrl);
                    conn = (HttpURLConnection)url.openConnection();

                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);

                    conn.setRequestMethod("POST");

                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Cookie", cookie);
                    conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + Boundary);

                    // The total must equal the bytes written below exactly, because fixed-length
                    // streaming makes the connection throw when more is written or when the stream
                    // closes short. String lengths in chars match byte counts, because writeBytes
                    // writes one byte per char.
                    int contentLength = 0;
                    contentLength += "--".length() + Boundary.length() + "\r\n".length();
                    // Covers the file part's delimiter line, its header line, the blank line, the
                    // image bytes and their trailing CRLF, and the closing delimiter written after
                    // all the fields.
                    contentLength += "Content-Disposition: form-data; name=\"file\";filename=\"".length() +
                            FileName.length() + "\"".length() + "\r\n".length() + "\r\n".length() +
                            filesize + "\r\n".length() + "--".length() +
                            Boundary.length() + "--".length() + "\r\n".length();

                    Enumeration<String> keys = headers.keys();
                    while (keys.hasMoreElements()) {
                        String key = keys.nextElement().toString();
                        String value = headers.get(key);
                        contentLength += "--".length() + Boundary.length() + "\r\n".length();
                        // Each field adds a delimiter line plus its header, blank line, value and
                        // CRLF, e.g. key lst with value 1 adds 48 chars after the delimiter line.
                        contentLength += ("Content-Disposition: form-data;name=\"" + key + "\"\r\n\r\n" + value + "\r\n").length();
                    }

                    // With a fixed length the body is streamed without being buffered, and this
                    // value is sent as the Content-Length.
                    conn.setFixedLengthStreamingMode(contentLength);

                    //create a new Data Output Stream
                    DataOutputStream dos = new DataOutputStream( conn.getOutputStream() );

                    dos.writeBytes("--" + Boundary + "\r\n");
                    dos.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"" + FileName + "\"" + "\r\n");
                    dos.writeBytes("\r\n");

                    // The image is written in chunks of at most MediaHelper.bufferSize, and the
                    // last chunk is cut to what remains, e.g. with a size of 4096 and 10000 bytes
                    // the writes are 4096, 4096 and 1808.
                    bufferSize = maxBufferSize;
                    int filebytesRead = 0;
                    while (filebytesRead < filebytes.length) {
                        if (filebytesRead + bufferSize > filebytes.length)
                            bufferSize = filebytes.length - filebytesRead;
                        dos.write(filebytes, filebytesRead, bufferSize);
                        filebytesRead += bufferSize;
                    }
                    AppLog.logDebug("FFM", "write imagefile size=" + filebytesRead);
                    // This CRLF ends the file data and is the one counted right after filesize
                    // above.
                    dos.writeBytes("\r\n");

                    // The fields follow the file; the closing delimiter ends the body once, after them.
                    keys = headers.keys();
                    while (keys.hasMoreElements()) {
                        String key = keys.nextElement().toString();
                        String value = headers.get(key);
                        dos.writeBytes("--" + Boundary + "\r\n");
                        dos.writeBytes("Content-Disposition: form-data;name=\"" + key + "\"\r\n\r\n" + value);
                        dos.writeBytes("\r\n");
                    }
                    // The closing delimiter is written once, after the last field, matching the
                    // final terms of the file part's count.
                    dos.writeBytes("--" + Boundary + "--" + "\r\n");
                    dos.flush();
                    //close the streams //
                    dos.close();

                    // Reply lines are joined with a '\r' after each, so a non-empty reply ends
                    // with '\r'; an HTTP error status makes getInputStream throw an IOException,
                    // which is caught below and gives null.
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer postRet = new StringBuffer();
                    String line;
                    while ((line = br.readLine()) != null) {
                        postRet.append(line);
                        postRet.append('\r');
                    }
                    ret = postRet.toString();
                    if (ret != null)
                        AppLog.logDebug("FFM", "snap uload return=" + ret);
                    else
                        AppLog.logDebug("FFM", "snap uload return=null");
                    br.close();

                } catch (MalformedURLException ex) {
                    AppLog.logVerbose("MalformedURLException", ex.toString());
                    ret = null;
                } catch (IOException ioe) {
                    AppLog.logVerbose("IOException", ioe.toString());
                    ret = null;
                } catch (Exception ex) {
                    AppLog.logVerbose("Exception", ex.toString());
                    ret = null;
                } finally {
                    // The connection is released whether the upload succeeded or failed.
                    if (conn != null)
                        conn.disconnect();
                }

                return ret;
            }

            return null;
        }
    }
