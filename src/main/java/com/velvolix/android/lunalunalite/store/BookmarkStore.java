package com.velvolix.android.lunalunalite.store;

import com.velvolix.android.lunalunalite.model.Bookmark;

import java.util.List;

public interface BookmarkStore {

    void addBookmark(Bookmark b);
    
    List findBookmarks(String date);

    /**
     * Removes by position, while updateBookmark takes the Bookmark object.
     */
    void removeAt(int position);
    
    void updateBookmark(Bookmark b);
}
