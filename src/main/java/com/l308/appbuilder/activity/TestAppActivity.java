/*
 * Lets the user type or pick an application token, downloads that application's configuration on a
 * background thread, saves the token and opens the splash screen. Picking a token in the spinner
 * fills the text field; testApp shows a progress dialog and starts the loader thread. On success
 * the loader dismisses the dialog itself and launches SplashActivity. On failure it sends an error
 * message to mHandler, which dismisses the dialog and shows the incorrect-token alert.
 */
package com.l308.appbuilder.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.R;
import com.l308.appbuilder.adapter.TokenApplicationAdapter;
import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.model.TokenApplication;
import com.l308.appbuilder.utils.ContextManager;
import com.l308.appbuilder.utils.MoreActivityContext;
import com.l308.appbuilder.utils.OnBackAlert;
import com.l308.appbuilder.utils.WebServices;

import java.io.FileNotFoundException;
import java.util.List;

public class TestAppActivity extends AppbuilderActivity {

	/**
	 * This comes from the "more" extra and decides which context the error dialog is built on.
	 */
	public boolean isInMore;
	private ProgressDialog progressDialog;
	private EditText editText;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The application context is stored in ContextManager before the layout is set.
        ContextManager.setContext(getApplicationContext());
        setContentView(R.layout.test);
        if (getIntent().getExtras() != null) {
        	isInMore = getIntent().getExtras().getBoolean("more");
        }                
        
		editText = (EditText) findViewById(R.id.appKey);
		Spinner s = (Spinner) findViewById(R.id.spinner);
		// Selecting a saved token copies it into the key field, which can still be edited by hand
		// before testing.
		final List<TokenApplication> tokens = TokenApplication.getList();
		TokenApplicationAdapter adapter=new TokenApplicationAdapter(this, android.R.layout.simple_spinner_dropdown_item, tokens, this);
        s.setAdapter(adapter);
        s.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parentView,
							View selectedItemView, int position, long id) {
						editText.setText(tokens.get(position).getToken());						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {
					}
        });
    }

public void testApp(View view) {
     // The progress dialog is indeterminate; the loader dismisses it on success and mHandler
     // dismisses it on failure.
     progressDialog = ProgressDialog.show(this, getResources().getText(R.string.loading_title), getResources().getText(R.string.loading_content), true);
     new Thread(loader).start();
	}
	
	private Runnable loader = new Runnable() {
		public void run() {
			Message msg;
			Bundle bundle = new Bundle();
			bundle.putString("appToken", editText.getText().toString());
			// The token is read from the field when the thread runs, so edits made after pressing
			// the button are picked up; a false result goes to the error path.
			if (WebServices.getInstance().getApplicationConfigurationFile(null, editText.getText().toString())) {
				try {
					// The downloaded configuration is read back from local storage, and the splash
					// for its app id is fetched before the token is saved.
					final Application application = Control.getConfigurationLoader().readLocalFile("0");
					Control.getConfigurationLoader().getSplash(application.getAppId());
					TokenApplication token= new TokenApplication();
					token.setAppName(application.getAppName());
					token.setToken(editText.getText().toString());
					token.setAppId(application.getAppId());
					// The token is saved to the database together with the application's name and
					// id.
					token.saveToDatabase();
					// The bundle carries the token under "appToken" to SplashActivity.
					Intent intent = new Intent().setClass(TestAppActivity.this.getApplicationContext(), SplashActivity.class);
					intent.putExtras(bundle);
					progressDialog.dismiss();
					startActivity(intent);
					finishFromChild(TestAppActivity.this);
				} catch (FileNotFoundException e) {
					// A missing local configuration file is treated the same as a failed download.
					msg = mHandler.obtainMessage(MSG_ERR, null);
					mHandler.sendMessage(msg);
				}
			} else {
				msg = mHandler.obtainMessage(MSG_ERR, null);
				mHandler.sendMessage(msg);
			}
		}
		
	};
	
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed before any message is handled, so it closes even for a
			// message id that has no case below.
			progressDialog.dismiss();
			switch (msg.what) {
			case MSG_ERR:
				unCorrectToken();
				break;
			}
		}
	};

	private void unCorrectToken() {
		// As elsewhere, isInMore chooses MoreActivityContext's context over this activity for the
		// alert.
		AlertDialog.Builder builder = new AlertDialog.Builder(isInMore ? MoreActivityContext.getContext() : this);
		builder.setMessage(getResources().getText(R.string.test_dialog_incorrect_token_msg)).setPositiveButton(getResources().getText(R.string.test_dialog_incorrect_token_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// The superclass is not called, so Back shows the OnBackAlert dialog instead of closing
		// the screen directly.
		OnBackAlert.getDialog(this);
	}
}
