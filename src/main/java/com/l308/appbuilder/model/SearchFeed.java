/*
 * FavoriteFeed copy of a feed, renamed with the localized search tab string; the empty loadFromDb
 * override leaves its stories untouched whenever loadFromDb is called.
 */
package com.l308.appbuilder.model;

import com.l308.appbuilder.R;
import com.l308.appbuilder.utils.ContextManager;

public class SearchFeed extends FavoriteFeed {

    public SearchFeed(final Feed copyFeed) {
        super(copyFeed);
        this.setName(ContextManager.getContext().getString(R.string.tab_name_search));
    }

    @Override
    public void loadFromDb() {
    }
}
