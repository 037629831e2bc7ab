/*
 * Lets the session's user edit their profile interests. onCreate shows a progress dialog and
 * starts ProfileUpdateTask3. bindViews fills nine text fields from profileJson, saveProfile copies
 * them back into both the POST parameters and profileJson, and finishWithResult returns the
 * updated JSON to the caller. profileJson is shared by all of these steps and must be non-null
 * before bindViews or saveProfile runs. fetchInterests and saveProfile return the raw server
 * reply, or null when the request throws.
 */
package com.RalsaRio.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import java.util.Hashtable;

import org.json.JSONObject;

import com.RalsaRio.util.AppLog;

public class GTUserInterestEdit extends FFMLoggedInActivity {

    JSONObject profileJson;

    EditText generalInput;
    EditText hobbyInput;
    EditText musicInput;
    EditText movieInput;
    EditText tvInput;
    EditText bookInput;
    EditText gameInput;
    EditText heroInput;
    EditText aboutInput;

    MediaHelper apiClient = new MediaHelper(this);

    ProfileResources interestData;
    View.OnClickListener saveClickListener = new InterestEditClickListener5(this);

    private ProgressDialog progressDialog = null;

   

    /**
     * The argument becomes the "action" parameter, while "uid" always comes from sessionId.
     */
    final String saveProfile(String userid)
    {
        String response = null;
        String postAction, url, cookie;
        String temp;
        Hashtable<String, String> params;

        try
        {
            params = new Hashtable <String, String> ();

            params.put("uid", sessionId);
            params.put("post", "1");

            postAction = userid;
            params.put("action", postAction);

            
            // Each field follows one rule: non-empty text is sent under its i_ key and stored in
            // profileJson, while empty text only removes the JSON key, so the server gets no
            // parameter for it.
            temp = generalInput.getText().toString();
            if(! TextUtils.isEmpty(temp))
            {
                params.put("i_general", temp);
                profileJson.put("General", temp);
            }
            else
            {
                profileJson.remove("General");
            }


            temp = hobbyInput.getText().toString();
            if(! TextUtils.isEmpty(temp))
            {
                params.put("i_hobby", temp);
                profileJson.put("Hobbies", temp);
            }
            else
            {
                profileJson.remove("Hobbies");
            }

            temp = musicInput.getText().toString();
            if(! TextUtils.isEmpty(temp))
            {
                params.put("i_music", temp);
                profileJson.put("Music", temp);
            }
            else
            {
                profileJson.remove("Music");
            }

            temp = movieInput.getText().toString();
            if(! TextUtils.isEmpty(temp))
            {
                params.put("i_movie", temp);
                profileJson.put("Movies", temp);
            }
            else
            {
                profileJson.remove("Movies");
            }

            temp = tvInput.getText().toString();
            if(! TextUtils.isEmpty(temp))
            {
                params.put("i_tv", temp);
                profileJson.put("TVs", temp);
            }
            else
            {
                profileJson.remove("TVs");
            }


            temp = bookInput.getText().toString();
            if(! TextUtils.isEmpty(temp))
            {
                params.put("i_book", temp);
                profileJson.put("Books", temp);
            }
            else
            {
                profileJson.remove("Books");
            }

            temp = gameInput.getText().toString();
            if(! TextUtils.isEmpty(temp))
            {
                params.put("i_game", temp);
                profileJson.put("Games", temp);
            }
            else
            {
                profileJson.remove("Games");
            }


            temp = heroInput.getText().toString();
            if(! TextUtils.isEmpty(temp))
            {
                params.put("i_hero", temp);
                profileJson.put("Heroes", temp);
            }
            else
            {
                profileJson.remove("Heroes");
            }

            // Unlike the other fields, an empty about text is neither sent nor removed, so any
            // earlier "desc" stays in profileJson.
            temp = aboutInput.getText().toString();
            if(! TextUtils.isEmpty(temp))
            {
                params.put("aboutme", temp);
                profileJson.put("desc", temp);
            }

            url = "https://www.chatsite.example/api/editProfileSecure.php";
            // Authentication rides on the signed-in account's cookie.
            cookie = account.cookie;


            response = apiClient.requestPost(url, cookie, params, Boolean.valueOf(false));

        }
        catch (Exception ex)
        {
            AppLog.logVerbose("Exception", "updateProfileOnServer, e="+ex.toString());
        }

        return response;
    }

     /**
      * Sends no parameters; the server identifies the user from the account cookie alone.
      */
     final String fetchInterests()
    {
        String response = null;
        String url, cookie;
        Hashtable<String, String> params;

        try
        {
            params = new Hashtable <String, String> ();

            url = "https://www.chatsite.example/api/fetchUserInterestsSecure.php";
            cookie = account.cookie;

            response = apiClient.requestPost(url, cookie, params, Boolean.valueOf(false));

        }
        catch (Exception ex)
        {
            AppLog.logVerbose("Exception", "updateProfileOnServer, e="+ex.toString());
        }

        return response;
    }
    

    /**
     * Needs the layout inflated and profileJson set. A key absent from the JSON leaves its field
     * empty, and any exception stops filling the fields that follow.
     */
    protected void bindViews()
    {
        try
        {
            generalInput = (EditText) findViewById(R.id.inGeneral);
            hobbyInput = (EditText) findViewById(R.id.inHobby);
            musicInput = (EditText) findViewById(R.id.inMusic);
            movieInput = (EditText) findViewById(R.id.inMovie);
            tvInput = (EditText) findViewById(R.id.inTV);
            bookInput = (EditText) findViewById(R.id.inBook);
            gameInput = (EditText) findViewById(R.id.inGame);
            heroInput = (EditText) findViewById(R.id.inHero);
            aboutInput = (EditText) findViewById(R.id.aboutme);

            Button saveButton = (Button) findViewById(R.id.saveProfile);
            saveButton.setOnClickListener(saveClickListener);

            String temp;
            if(profileJson.has("General"))
            {
                temp = profileJson.getString("General");
                if(temp == null)
                    temp = "";
                generalInput.setText(temp);
            }

            if(profileJson.has("Hobbies"))
            {
                temp = profileJson.getString("Hobbies");
                if(temp == null)
                    temp = "";
                hobbyInput.setText(temp);
            }

            if(profileJson.has("Music"))
            {
                temp = profileJson.getString("Music");
                if(temp == null)
                    temp = "";
                musicInput.setText(temp);
            }

            if(profileJson.has("Movies"))
            {
                temp = profileJson.getString("Movies");
                if(temp == null)
                    temp = "";
                movieInput.setText(temp);
            }

            if(profileJson.has("TVs"))
            {
                temp = profileJson.getString("TVs");
                if(temp == null)
                    temp = "";
                tvInput.setText(temp);
            }


            if(profileJson.has("Books"))
            {
                temp = profileJson.getString("Books");
                if(temp == null)
                    temp = "";
                bookInput.setText(temp);
            }


            if(profileJson.has("Games"))
            {
                temp = profileJson.getString("Games");
                if(temp == null)
                    temp = "";
                gameInput.setText(temp);
            }

            if(profileJson.has("Heroes"))
            {
                temp = profileJson.getString("Heroes");
                if(temp == null)
                    temp = "";
                heroInput.setText(temp);
            }


            if(profileJson.has("desc"))
            {
                temp = profileJson.getString("desc");
                if(temp == null)
                    temp = "";
                aboutInput.setText(temp);

            }

        }
        catch(Exception e)
        {
            AppLog.logVerbose("Exception", e.toString());
        }
    }

    /**
     * A result is set only when profileJson has at least one key; otherwise the screen closes
     * without setting one, so the caller sees the default canceled result.
     */
    public void finishWithResult()
    {
        try
        {
            if(profileJson.length() > 0)
            {
                Bundle bundle = new Bundle();
                bundle.putString("interest", profileJson.toString());

                Intent intent = new Intent();
                intent.putExtras(bundle);

                setResult(RESULT_OK, intent);
                this.showToast("Interests Updated.");
            }

            this.finish();
        }
        catch (Exception ex)
        {
            AppLog.logVerbose("Exception", "fetchProfile, e="+ex.toString());
        }



    }

    

    /**
     * Does nothing while a dialog is already showing, so repeated calls never stack dialogs.
     */
    public void showProgress()
    {
        if(progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Processing...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    /**
     * The reference is cleared in finally, so the next showProgress builds a fresh dialog even if
     * dismiss threw.
     */
    public void hideProgress()
    {
        if(progressDialog != null)
        {
            try
            {
                progressDialog.dismiss();
            }
            catch(Exception ex) {}
            finally
            {
                progressDialog = null;
            }


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // The title feature has to be requested before setContentView runs below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initialize();

        interestData = ProfileResources.getInstance();


        setContentView(R.layout.guser_interest_edit);
        // The dialog is shown before the task starts, so it is visible for the whole fetch; the
        // task receives an empty string as its argument.
        showProgress();
        ProfileUpdateTask3 profileTask = new ProfileUpdateTask3(this);
        profileTask.execute("");
    }
}
