// Stand-in for the maker's mainlib video player PlayStateObservable: one IPlayStateListener that fans out to many.
package com.calbedor.mainlib.business.view.videoplayer.listener;

import java.util.ArrayList;
import java.util.List;

public class PlayStateObservable implements IPlayStateListener {
    private final List<IPlayStateListener> listeners = new ArrayList<>();

    public void registerObserver(IPlayStateListener l) { if (l != null && !listeners.contains(l)) listeners.add(l); }
    public void unregisterObserver(IPlayStateListener l) { listeners.remove(l); }
    public void unregisterAll() { listeners.clear(); }
    public List<IPlayStateListener> getObservers() { return listeners; }

    private List<IPlayStateListener> copy() { return new ArrayList<>(listeners); }
    public void onPlay() { for (IPlayStateListener l : copy()) l.onPlay(); }
    public void onPause() { for (IPlayStateListener l : copy()) l.onPause(); }
    public void onStop() { for (IPlayStateListener l : copy()) l.onStop(); }
    public void playComplete() { for (IPlayStateListener l : copy()) l.playComplete(); }
    public void onChangeUiStateType(int t) { for (IPlayStateListener l : copy()) l.onChangeUiStateType(t); }
    public void onChangeProgressBar(int t) { for (IPlayStateListener l : copy()) l.onChangeProgressBar(t); }
    public void onChangeProgressBarProgress(int p) { for (IPlayStateListener l : copy()) l.onChangeProgressBarProgress(p); }
    public void onAudioFocusLoss() { for (IPlayStateListener l : copy()) l.onAudioFocusLoss(); }
    public void onChangedScreenSizeBefore(boolean f) { for (IPlayStateListener l : copy()) l.onChangedScreenSizeBefore(f); }
    public void onChangedScreenSizeAfter(boolean f) { for (IPlayStateListener l : copy()) l.onChangedScreenSizeAfter(f); }
}
