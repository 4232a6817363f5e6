// Stand-in for the maker's older videoplayer lib VideoDefinitionView: the definition (quality) picker's PV hook.
package com.calbedor.videoplayer.widget.adview.view;

import com.calbedor.videoplayer.widget.adview.model.VideoInfo;

public class VideoDefinitionView {
    public interface SwitchVideoDefinitionPV {
        void onSwitchPv(VideoInfo videoInfo);
    }
}
