/*
 * Lists the user's favorite stories in the flipper-based story list and reloads them each time the
 * screen comes back. A worker thread fetches Story.getFavorites and posts MSG_OK to a main-thread
 * Handler. That Handler rebuilds the StoriesAdapter and shows the empty label only when no
 * favorites remain.
 */
package com.l308.appbuilder.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.l308.appbuilder.R;
import com.l308.appbuilder.adapter.StoriesAdapter;
import com.l308.appbuilder.model.Story;
import com.l308.appbuilder.utils.MoreActivityContext;
import com.l308.appbuilder.utils.OnBackAlert;

public class FavoriteActivity extends StandardFeedFlipperActivity {

    private Runnable refresh = new Runnable() {
        public void run() {
            stories = Story.getFavorites();
            Message msg = mHandlerRefresh.obtainMessage(AppbuilderActivity.MSG_OK, null);
            mHandlerRefresh.sendMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // stories is set before the superclass setup, so configureStoriesList, which calls
        // stories.size(), finds a list if it runs during that setup.
        stories = Story.getFavorites();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPostResume()
    {
        super.onPostResume();
        // A new thread starts on every resume, so changes to the favorites made since the last
        // visit appear.
        new Thread(refresh).start();
    }
    
    /**
     * Created with the activity on the main thread, so handleMessage runs there and can touch
     * views; codes other than MSG_OK are ignored.
     */
    final Handler mHandlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                switch (msg.what){
                    case AppbuilderActivity.MSG_OK :
                        setListStoriesAdapter(new StoriesAdapter(getActivity(), flipper.getContext(), R.layout.itemstory,
                                getCurrentFeed(), stories));
                        ((ListView)getListStories()).setAdapter(getListStoriesAdapter());
                        listStoriesAdapter.notifyDataSetChanged();
                        TextView tv = (TextView)findViewById(R.id.label);
                        // R.id.label serves as the empty-list text and is hidden when at least one
                        // favorite exists.
                        if(stories.size()>0) {
                            tv.setVisibility(View.GONE);
                        }
                        else{
                            tv.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
    };

    @Override
    protected void configureStoriesList(int nbFeeds){
        TextView tv = (TextView)findViewById(R.id.label);
        if(stories.size()>0) {
            tv.setVisibility(View.GONE);
        }
        else{
           tv.setVisibility(View.VISIBLE);
        }
        setListStoriesAdapter(new StoriesAdapter(getActivity(), flipper.getContext(), R.layout.itemstory,
                getCurrentFeed(), stories));
        ((ListView)getListStories()).setAdapter(getListStoriesAdapter());
    }

    @Override
    public void onBackPressed()
    {
        if(isInMore) {
            MoreActivityContext.getContext().buildView(true);
        }
        else {
            OnBackAlert.getDialog(FavoriteActivity.this);
        }
    }
}
