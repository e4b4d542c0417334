package com.l308.appbuilder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import com.l308.appbuilder.activity.IRefresh;
import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.utils.ConfigurationLoader;

public class Control {
	
	/**The one and only application managed*/
    private static Application application = null;

    /**An instance of ConfigurationLoader */
    private static ConfigurationLoader configurationLoader = null;
    
    /**The refresh button */
    private static ImageButton refresh = null;

    /**The back button */
    private static ImageButton back = null;
    
    private static Activity currentActivity =null;
    
    /**Default protected constructor*/
    protected Control(){};
    
    /**
    *   Returns the entire Application object
    *
    *   @return The one and only Application object
    */
    public static Application getApplication()
    {
        // Lazily loads with a null token when nothing has been loaded yet, so the first caller
        // pays for the load.
        if(application == null)
        {
            // Passing null leaves the choice of configuration to
            // ConfigurationLoader.loadConfiguration.
            Control.loadApplication(null);
        }
        return application;
    }
    
    /**
    *   Returns the ConfigurationLoader
    *
    *   @return The one and only ConfigurationLoader
    */
    public static ConfigurationLoader getConfigurationLoader()
    {
        // Created on first use and then reused; the check is not synchronized, so first use
        // belongs on one thread.
        if(Control.configurationLoader == null) {
            Control.configurationLoader = new ConfigurationLoader();
        }
        return Control.configurationLoader;
    }

    /**
    *   Saves and loads the configuration downloaded
    */
    public static void loadApplication(String appToken)
    {
        // Replaces any Application already held, so callers that copied the old reference keep a
        // stale object.
        application = Control.getConfigurationLoader().loadConfiguration(appToken);
    }
    
    /**
    *   Saves the images downloaded
    */
    public static void loadImages()
    {
        // Uses the currently held application without loading one first, so it may pass null
        // before any load.
        Control.getConfigurationLoader().getImages(application);
    }

    /**
     * Handles the refresh button visibility
     * @param activity the activity now shown
     */
    public static void handleRefreshVisibility(Activity activity)
    {
    	// Remembered so a later handleRefresh reaches the activity that most recently resumed.
    	currentActivity = activity;
    	// Activities that do not implement IRefresh always hide the button.
    	if (activity instanceof IRefresh) {
    		if(((IRefresh) activity).refreshIsVisible()) {
    			// Requires setRefresh to have been called first, otherwise getRefresh returns null
    			// here.
    			Control.getRefresh().setVisibility(View.VISIBLE);
    		}
    		else {
    			Control.getRefresh().setVisibility(View.GONE);
    		}
    	}
    	else {
    		Control.getRefresh().setVisibility(View.GONE);
    	}
    }
    
    /**
     * Forwards a refresh request to the current activity
     */
    public static void handleRefresh()
    {
    	// A null or non-IRefresh current activity makes the request a no-op.
    	if (currentActivity instanceof IRefresh) {
    		((IRefresh) currentActivity).handleRefresh();
    	}
    }

	public static ImageButton getRefresh() {
		return refresh;
	}

	public static void setRefresh(ImageButton refresh) {
		Control.refresh = refresh;
	}

	public static ImageButton getBack() {
		return back;
	}

	public static void setBack(ImageButton back) {
		Control.back = back;
	}
}
