/*
 * Declares no methods, so it serves only as the type the DAO factory returns.
 */
package com.velvolix.android.lunalunalite.api.dao;

public interface MarkerDao {

}
