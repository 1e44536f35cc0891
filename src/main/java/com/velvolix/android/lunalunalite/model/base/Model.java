/*
 * Empty abstract superclass that many model classes extend; it declares no members.
 */
package com.velvolix.android.lunalunalite.model.base;

public abstract class Model {
}
