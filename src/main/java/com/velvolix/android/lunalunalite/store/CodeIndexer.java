package com.velvolix.android.lunalunalite.store;

import com.velvolix.android.lunalunalite.model.base.TableConfig;

import java.util.List;

public interface CodeIndexer {

    /**
     * Ranges is a raw List. Add and remove take identical argument lists.
     */
    int addEntries(String code, String group, TableConfig table, List ranges);
    
    int removeEntries(String code, String group, TableConfig table, List ranges);
    
    String lookupCode(String group);
}
