/*
 * Shows the application's contact info as HTML in a WebView and keeps the page hidden behind a
 * progress bar until loading completes. The back key goes either to the More list or to the exit
 * prompt.
 */
package com.l308.appbuilder.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.l308.appbuilder.R;
import com.l308.appbuilder.utils.MoreActivityContext;
import com.l308.appbuilder.utils.OnBackAlert;

public class CreditsActivity extends AppbuilderActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.credits);

        final WebView credits = (WebView)findViewById(R.id.webview);
        credits.setVisibility(View.INVISIBLE);
        final ProgressBar pd = (ProgressBar)findViewById(R.id.credits_progress_bar);
        credits.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Shows the bar again if a new load starts after it was hidden; at 100 the bar
                // goes away and the page becomes visible for the first time.
                if (progress < 100 && pd.getVisibility() == ProgressBar.GONE) {
                    pd.setVisibility(ProgressBar.VISIBLE);
                }

                pd.setProgress(progress);
                if (progress == 100) {
                    pd.setVisibility(ProgressBar.GONE);
                    credits.setVisibility(View.VISIBLE);
                }
            }
        });
        credits.setBackgroundColor(Color.TRANSPARENT);
        credits.clearCache(true);
        StringBuffer content = new StringBuffer();
        content.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        content.append("<html><body style=\"background-color: transparent;\">");
        // Contact info is inserted as-is, so any HTML markup in it is rendered by the WebView.
        content.append(application.getContactInfo());
        content.append("</body></html>");
        credits.loadData(content.toString(), "text/html", "UTF-8");

        // Without extras, isInMore stays false and the back key opens the exit dialog.
        if(getIntent().getExtras()!=null) {
            isInMore = getIntent().getExtras().getBoolean("more");
        }
    }

    @Override
    public void onBackPressed() {
        if(isInMore) {
            // Inside the More tab, back rebuilds the More list instead of leaving the screen.
            MoreActivityContext.getContext().buildView(true);
        }
        else {
            OnBackAlert.getDialog(CreditsActivity.this);
        }
    }
}
