/*
 * Gives map screens the same setup as AppbuilderActivity, built on the maps library's MapActivity.
 * The shared Application comes from Control on create, and each resume updates the header refresh
 * button through Control. It repeats the slide animations and the private-file Drawable loader but
 * has no isInMore flag, so map screens carry no More-list state here.
 */
package com.l308.appbuilder.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.google.android.maps.MapActivity;
import com.l308.appbuilder.Control;
import com.l308.appbuilder.model.Application;

import java.io.IOException;
import java.io.InputStream;

abstract public class AppbuilderMapActivity extends MapActivity {
    protected Application application;
    protected ViewFlipper flipper;
    protected ProgressDialog progressDialog;

    /**
     * Same codes as AppbuilderActivity.MSG_OK and MSG_ERR, for Handlers in map subclasses.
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
        // Needs the refresh button already set in Control; the button shows only if this activity
        // implements IRefresh and reports that it should be visible.
        Control.handleRefreshVisibility(this);
    }

    protected Animation inFromRightAnimation()
    {
        TranslateAnimation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, +0.0f,  Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f );
        inFromRight.setDuration(500);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    protected Animation outToLeftAnimation()
    {
        // Mirror of the slide-in: X goes from 0 to -1.0 parent widths, so the view moves fully off
        // the left edge in 500 ms.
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
     * Returns null when the file is missing or unreadable, or when Drawable.createFromStream can't
     * decode it, so callers must handle a null image.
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
