package com.RalsaRio.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.RalsaRio.object.BlogItem;

/**
 * Base for item screens. It sets up the shared caches and the app version in onCreate for its
 * subclasses.
 */
public abstract class ItemActionActivity extends ItemActionBaseActivity implements View.OnClickListener
{
    protected String appVersion;
	
	/** Cache of responses */
	protected ResponseCache2 responseCache;
	
	/** Cache of user blog images */
	protected BitmapCache imageLoader;
	
	/** Clickable image */
	protected ClickableImage clickableImage;

	/** Save context for later use */
	Context context = this;
	
	/** Media utility class */
	MediaUploadHelper mediaHelper = new MediaUploadHelper(this);
	
	
	/** Click listener for launching video */
	protected View.OnClickListener videoPlayListener = new VideoPlayClickListener2(this);
	
	
	/** Blog item shown by the activity */
	protected BlogItem item;
	
	/** Busy flag */
	protected boolean busy = false;
	
	/** Current index of item displayed in activity */
	protected int itemIndex = 0;
	
	/** Number of items displayed in activity */
	protected int itemCount = 0;
	
	
	/** Handlers for displaying UI elements */
    final Handler itemImageHandler = new ItemImageHandler(this);
	
    
    /** Click handler to open user's profile */
    View.OnClickListener openProfileListener = new OpenProfileClickListener(this);
    
    /** Progress indicator */
	protected ProgressDialog progressDialog = null;
	
	
	
	/** Handler for launching audio */
	View.OnClickListener playAudioListener = new PlayAudioClickListener(this);
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Display fullscreen and hide title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature must be requested before any content is set. Subclasses therefore
        // call super.onCreate before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                
        try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			
			this.appVersion = pInfo.versionName;
		
		} catch (PackageManager.NameNotFoundException e1) {
			
			// Fallback version text used when the package lookup fails.
			this.appVersion = "1.21";
			
		} finally {
		}
        
        // The caches are process-wide and created once; every activity reuses the same instances.
        if (ResponseCache2.getInstance() == null)
        	ResponseCache2.createInstance();
        
        this.responseCache = ResponseCache2.getInstance();
        
        // Create bitmap cache in case a view thread is started from here
        if(BitmapCache.getInstance() == null)
        	BitmapCache.init(this);
        
        this.imageLoader = BitmapCache.getInstance();
        
    }
	
}
