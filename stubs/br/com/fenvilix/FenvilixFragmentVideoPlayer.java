// Stand-in for the Fenvilix push SDK's FenvilixFragmentVideoPlayer: plays the video of a push message (argument "video") with playback controls.
package br.com.fenvilix;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

public class FenvilixFragmentVideoPlayer extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VideoView video = new VideoView(inflater.getContext());
        MediaController controls = new MediaController(inflater.getContext());
        controls.setAnchorView(video);
        video.setMediaController(controls);
        video.setVideoURI(Uri.parse(FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.VIDEO, getArguments())));
        video.start();
        return video;
    }
}
