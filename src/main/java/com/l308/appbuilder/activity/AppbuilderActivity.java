/*
 * Base class for the app's screens. onCreate takes the shared Application from Control, which
 * loads it on first use, and onResume reports the screen to Control, so the header refresh button
 * shows only for IRefresh screens whose refreshIsVisible returns true. Subclasses reuse four 500
 * ms slide animations for flipper transitions and a helper that reads a Drawable from the app's
 * private files.
 */
package com.l308.appbuilder.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.model.Application;

import java.io.IOException;
import java.io.InputStream;

abstract public class AppbuilderActivity extends Activity {
    protected Application application;
    protected ViewFlipper flipper;
    protected ProgressDialog progressDialog;
    protected boolean isInMore;

    /**
     * Message codes for subclass Handlers: worker threads post MSG_OK on success and MSG_ERR on
     * failure.
     */
    public static final int MSG_OK = 0;
    public static final int MSG_ERR = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = Control.getApplication();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Control keeps this as the current activity for later refresh requests and calls
        // setVisibility on the button passed to Control.setRefresh, so that button must be
        // registered before any subclass resumes.
        Control.handleRefreshVisibility(this);
    }

    @Override
    public void onWindowFocusChanged (boolean hasFocus){
    	super.onWindowFocusChanged(hasFocus);
    }

    protected Animation inFromRightAnimation()
    {
        // Offsets are fractions of the parent width: X goes from +1.0 to 0, so on a 480 px wide
        // parent the view starts 480 px to the right and slides in, speeding up, over 500 ms.
        TranslateAnimation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, +0.0f,  Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f );
        inFromRight.setDuration(500);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    protected Animation outToLeftAnimation()
    {
        TranslateAnimation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,  Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f );
        outtoLeft.setDuration(500);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

    protected Animation inFromLeftAnimation()
    {
        TranslateAnimation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, +0.0f,  Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f );
        inFromLeft.setDuration(500);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }

    protected Animation outToRightAnimation()
    {
        TranslateAnimation outtoRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f,  Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f );
        outtoRight.setDuration(500);
        outtoRight.setInterpolator(new AccelerateInterpolator());
        return outtoRight;
    }

    /**
     * Reads fileName from the app's private internal storage through openFileInput, and returns
     * null if the file can't be opened or read, because the IOException is swallowed.
     */
    protected Drawable loadFileFromBundle(String fileName) {
    	Drawable d = null;
    	try (InputStream is = openFileInput(fileName)) {
    		d= Drawable.createFromStream(is, fileName);
    	}
    	catch(IOException e){
    	}
    	return d;
    }

}
