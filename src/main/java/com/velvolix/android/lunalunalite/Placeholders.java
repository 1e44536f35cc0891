/*
 * Declares an empty final class with no fields or methods.
 */
package com.velvolix.android.lunalunalite;

public final class Placeholders
{
}
