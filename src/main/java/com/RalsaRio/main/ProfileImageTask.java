/*
 * Resolves a picked image URI for ProfileSettings off the UI thread. doInBackground parses the
 * first argument as a Uri and passes it to getSmallImage. onPostExecute dismisses progressDialog
 * and passes the result to handleImageResult. A background failure becomes null, which is still
 * passed on.
 */
package com.RalsaRio.main;

import android.net.Uri;
import android.os.AsyncTask;

class ProfileImageTask extends AsyncTask
{
    final ProfileSettings profileSettings;
    
    ProfileImageTask(ProfileSettings settings)
    {
        super();
        profileSettings = settings;
    }

    protected String resolveImageUri(String name[])
    {
        String absUri = null;
        String imageUri = name[0];
        try
        {
            absUri = profileSettings.getSmallImage(Uri.parse(imageUri));
        }
        catch(Exception e)
        {
            absUri = null;
        }
        return absUri;
    }

    protected void onImageResolved(String absUri)
    {
        try
        {
            profileSettings.progressDialog.dismiss();
            profileSettings.handleImageResult(absUri);
        }
        catch(Exception e) { }
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        // The cast requires execute to receive an actual String array; a plain varargs call builds
        // an Object array and fails here.
        return resolveImageUri((String[])params);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onImageResolved((String)obj);
    }
}
