/*
 * Keeps one lazily created shared object whose public fields hold a DaoFactory, an AdConfig and a
 * ProviderSettings.
 */
package com.velvolix.android.lunalunalite.api;

import com.velvolix.android.lunalunalite.api.dao.factory.DaoFactory;
import com.velvolix.android.lunalunalite.b.c.factory.AdConfig;
import com.velvolix.android.lunalunalite.b.c.factory.ProviderSettings;

public final class DataHub {
    private static DataHub instance;

    public DaoFactory daoFactory;
    public AdConfig clock;
    public ProviderSettings settings;

    private DataHub() {
        super();
    }

    /**
     * Nothing here sets the fields, so each stays null until a caller assigns it.
     */
    public final static DataHub getInstance() {
        if (DataHub.instance == null) {
            DataHub.instance = new DataHub();
        }
        return DataHub.instance;
    }

}
