/*
 * Lets the user send a feedback message along with their email address. sendFeedback reads both
 * fields and, when neither is empty, shows a progress dialog and starts a worker that checks the
 * email format, sends the feedback through WebServices with the app id, and posts MSG_OK or
 * MSG_ERR. The main-thread Handler then dismisses the dialog and shows either a confirmation or an
 * invalid-email alert. Both dialogs use the More tab's context when isInMore is set.
 */
package com.l308.appbuilder.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.R;
import com.l308.appbuilder.utils.MoreActivityContext;
import com.l308.appbuilder.utils.OnBackAlert;
import com.l308.appbuilder.utils.WebServices;

public class FeedBackActivity extends AppbuilderActivity
{
    private String email;
    private String message;
    private ProgressDialog progressDialog;

    private Runnable loader = new Runnable() {
        public void run() {
            // Looper.prepare runs on a fresh thread for each send, so it is never called twice on
            // the same thread.
            Looper.prepare(); //For Preparing Message Pool for the child Thread
            Message msg;
            if(Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                WebServices.getInstance().sendFeedBack(Control.getApplication().getAppId(), email, message);
                msg = mHandler.obtainMessage(AppbuilderActivity.MSG_OK, null);
                mHandler.sendMessage(msg);
            }
            else {
                msg = mHandler.obtainMessage(AppbuilderActivity.MSG_ERR, null);
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * This field hides the inherited AppbuilderActivity.isInMore; code in this class reads and
     * writes only this one.
     */
    public boolean isInMore;
    
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // progressDialog is created in sendFeedback before the worker starts, so it exists
            // whenever a message arrives.
            progressDialog.dismiss();

            // Uses the same owner context as the progress dialog, chosen by isInMore.
            AlertDialog.Builder builder = new AlertDialog.Builder((isInMore)?MoreActivityContext.getContext():FeedBackActivity.this);

            switch (msg.what){
                case AppbuilderActivity.MSG_OK :
                    builder.setMessage(getResources().getText(R.string.feedback_alert_text))
                            .setPositiveButton(getResources().getText(R.string.feedback_alert_button), new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int id) {
                                   dialog.dismiss();
                               }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    break;

                case AppbuilderActivity.MSG_ERR :
                    builder.setMessage(getResources().getText(R.string.feedback_email_error_text))
                           .setPositiveButton(getResources().getText(R.string.feedback_email_error_button), new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int id) {
                                   dialog.dismiss();
                               }
                            });
                    AlertDialog alert2 = builder.create();
                    alert2.show();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);

        // Requires the launching intent to carry extras, since getExtras() is dereferenced
        // directly; the "more" flag defaults to false if it is absent.
        isInMore = getIntent().getExtras().getBoolean("more");

        EditText emailField = (EditText)findViewById(R.id.email);
        // Holds the initial field contents only; sendFeedback reads both fields again before
        // sending.
        email = emailField.getText().toString();

        EditText messageField = (EditText)findViewById(R.id.message);
        message = messageField.getText().toString();
    }

    @Override
    public void onBackPressed()
    {
        if(isInMore) {
            MoreActivityContext.getContext().buildView(true);
        }
        else {
            OnBackAlert.getDialog(FeedBackActivity.this);
        }
    }

    public void sendFeedback(View button) {
        EditText emailField = (EditText)findViewById(R.id.email);
        email = emailField.getText().toString();
        
        EditText messageField = (EditText)findViewById(R.id.message);
        message = messageField.getText().toString();

        // An empty email or message does nothing: no dialog is shown and no thread starts.
        if(!"".equals(email) && !"".equals(message)) {
            progressDialog = ProgressDialog.show((isInMore)?MoreActivityContext.getContext():this, getResources().getText(R.string.loading_title),getResources().getText(R.string.loading_content),true);
            new Thread(loader).start();
        }
    }
}
