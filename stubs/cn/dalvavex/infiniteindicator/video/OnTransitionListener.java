// Stand-in for the app's renamed fork of InfiniteIndicator (lightSky, com.github.lightSky:InfiniteIndicator, not served;
// the fork adds video and decoration slides and is not public, so the names of its own members are chosen here):
// a Transition.TransitionListener that does nothing, to override in part.
package cn.dalvavex.infiniteindicator.video;

import android.transition.Transition;

public class OnTransitionListener implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
