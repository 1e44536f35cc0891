package com.velvolix.android.lunalunalite;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets ViewAnimator run its own code. Robolectric's default shadow keeps its own displayed-child
 * index without the clamping the real setDisplayedChild does, so a first child added at index 0
 * (as the calendar and daily flippers do) would stay hidden.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
