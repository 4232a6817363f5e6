// Stand-in for the maker's mainlib voice player (iFlytek TTS with a floating control). There is no speech engine
// here: setData starts "speaking" the first item (onSpeakBegin), hiddenFloatAndPause pauses it
// (onSpeakPaused), resume() resumes, stop() completes it (onCompleted); no sound is made.
package com.calbedor.mainlib.business.voicesdk;

import com.calbedor.mainlib.business.voicesdk.base.AbsVoicePlayStateListener;
import com.iflytek.cloud.SynthesizerListener;

import java.util.ArrayList;
import java.util.List;

public class VoicePlayViewHolder {
    /** Told which item id starts playing. */
    public interface IdListener {
        void onPlayId(String id);
    }

    private static final VoicePlayViewHolder INSTANCE = new VoicePlayViewHolder();
    private SynthesizerListener exDataListener;
    private AbsVoicePlayStateListener stateListener;
    private IdListener idListener;
    private final List<VoiceResourceManager.VoiceBean> items = new ArrayList<>();
    private VoiceResourceManager.VoiceBean current;
    private boolean speaking;
    private boolean floatTitleEnable;
    private boolean uiVisible = true;

    public static VoicePlayViewHolder getSingleton() {
        return INSTANCE;
    }

    public void setExDataListener(SynthesizerListener l) {
        exDataListener = l;
    }

    public void setVoicePlayStateListener(AbsVoicePlayStateListener l) {
        stateListener = l;
    }

    public void setIdListener(IdListener l) {
        idListener = l;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public VoiceResourceManager.VoiceBean getCurrentVoiceBean() {
        return current;
    }

    public void setData(List<VoiceResourceManager.VoiceBean> list, int source, boolean autoPlay) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        current = items.isEmpty() ? null : items.get(0);
        if (autoPlay && current != null) {
            speaking = true;
            if (idListener != null) {
                idListener.onPlayId(current.id);
            }
            if (exDataListener != null) {
                exDataListener.onSpeakBegin();
            }
        }
    }

    public void hiddenFloatAndPause() {
        uiVisible = false;
        if (speaking) {
            speaking = false;
            if (exDataListener != null) {
                exDataListener.onSpeakPaused();
            }
        }
    }

    public void resume() {
        if (!speaking && current != null) {
            speaking = true;
            if (exDataListener != null) {
                exDataListener.onSpeakResumed();
            }
        }
    }

    public void stop() {
        boolean was = speaking || current != null;
        speaking = false;
        current = null;
        if (was && exDataListener != null) {
            exDataListener.onCompleted(null);
        }
        if (stateListener != null) {
            stateListener.onClickStopHidden();
        }
    }

    public void setFloatTitleEnable(boolean enable) {
        floatTitleEnable = enable;
    }

    public boolean isFloatTitleEnable() {
        return floatTitleEnable;
    }

    public void setUiVisibility(boolean visible) {
        uiVisible = visible;
    }

    public boolean isUiVisible() {
        return uiVisible;
    }
}
