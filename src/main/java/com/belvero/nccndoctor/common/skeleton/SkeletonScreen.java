/*
 * Handle returned by Skeleton: show puts the placeholders in, and hide restores the real content.
 */
package com.belvero.nccndoctor.common.skeleton;

public interface SkeletonScreen {

    void show();

    void hide();
}
