package com.velvolix.android.lunalunalite.store;

import com.velvolix.android.lunalunalite.model.base.TableConfig;

import java.util.List;

public interface CodeIndexer {

    /**
     * Temperatures is a raw List. Upload and download take identical argument lists.
     */
    int upload(String serverUrl, String uid, TableConfig tableConfig, List temperatures);
    
    int download(String serverUrl, String uid, TableConfig tableConfig, List temperatures);
    
    String lookupUid(String accessToken);
}
