/*
 * Plays the video for one seal affix passed in the navigation arguments. On the first onCreateView
 * it inflates the layout, builds the binding, then asks the seal service for the affix's video URL
 * on the IO scheduler. On the main thread, a result code of 1 is parsed into a MoveVideo. Its url
 * is given to the VideoView, which starts playing with a MediaController attached; other codes
 * change nothing.
 */
package cn.valrera.view.query;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.ApiClient;
import app.api.SealService;

import cn.valrera.CloudSeal;
import cn.valrera.R;
import cn.valrera.model.run.SealAffix;
import cn.valrera.proxy.base.RestResult;

import app.affix.nav.SealAffixArgs;
import app.ui.binding.FragmentVideoBinding;

import net.RequestObserver;

import seal.JsonUtils;

import util.ViewBinder;

import app.ui2.BaseFragment;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;

public class VideoFragment extends BaseFragment {
    public FragmentVideoBinding binding;
    public SealAffix affix;

    public SealService queryApi;

    public VideoFragment() {
        queryApi = ApiClient.getInstance().getSealService();
        CloudSeal.instance.getAppState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept across view recreation, so the arguments are read and the URL
        // requested only once per fragment instance.
        if (binding == null) {
            affix = SealAffixArgs.fromBundle(getArguments()).getSealAffix();

            View view = inflater.inflate(R.layout.fragment_video, null, false);
            VideoView videoView = (VideoView) ViewBinder.findChildViewById(view, R.id.videoView);
            // Fails fast, naming the missing view's resource in the exception message.
            if (videoView == null) {
                String resourceName = view.getResources().getResourceName(R.id.videoView);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            binding = new FragmentVideoBinding((ConstraintLayout) view, videoView);

            queryApi.getOssUrl(affix.getSealAffixId())
                    .subscribeOn(IoScheduler.IO)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestObserver<RestResult>() {
                        @Override
                        public void onNext(RestResult response) {
                            if (response.getResultCode() == 1) {
                                SealAffix.MoveVideo movie = (SealAffix.MoveVideo) JsonUtils.fromJson(response.getData(), SealAffix.MoveVideo.class);
                                binding.videoView.setVideoPath(movie.url);

                                binding.videoView.start();     //开始播放
                                MediaController m = new MediaController(VideoFragment.this.getActivity());
                                binding.videoView.setMediaController(m); //显示一个控制器
                            }
                        }
                    });

        }
        return binding.getRoot();
    }
}
