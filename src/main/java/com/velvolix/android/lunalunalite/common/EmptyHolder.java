package com.velvolix.android.lunalunalite.common;

/**
 * Has no members, so it carries no state or behaviour.
 */
public final class EmptyHolder
{
}
