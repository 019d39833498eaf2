/*
 * Drives the stamping screen. On first display it binds the views, sets up the continuous and
 * upload switches, and sends a stamping record to the server through submitAffix; it then reacts
 * to device results that arrive over EventBus. Preview frames passed to offerPreviewFrame are
 * decoded into a bounded queue, and a background thread draws them onto a SurfaceView between
 * surfaceCreated and surfaceDestroyed. An Ox31ResultEvent with code 1 and success sets priSuccess.
 * That flag lets the submit button, an AffixBackEvent or leaving the view send a frame 31 built
 * with false. A later successful code 0 navigates back.
 */
package cn.valrera.view.affix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.ApiClient;
import app.api.SealService;
import app.seal.device.PrinterFrameBuilder;
import app.ui.binding.AffixEnterBinding;
import app.ui2.BaseFragment;

import ui.ActionBarBinding;

import cn.valrera.CloudSeal;
import cn.valrera.MainActivity;
import cn.valrera.R;
import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.basic.TerminalInfo;
import cn.valrera.model.run.SealAffix;
import cn.valrera.room.AppDatabase;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import common.AppState;
import common.ToastUtils2;

import event.AffixBackEvent;
import event.Ox31ResultEvent;
import event.PostAffixEvent;
import event.PreviewFinishedEvent;

import java.io.File;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

import observers.AffixSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import androidx.navigation.Navigation;

import util.ViewBinder;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;

/**
 * 盖章页面逻辑:
 *  1.影像先在本地进行显示的处理
 *  2.盖章实际提交到服务器端
 */
public class AffixEnterFragment extends BaseFragment implements SurfaceHolder.Callback{

    /**
     * Built once; after that, onCreateView skips binding and only makes sure the fragment is
     * registered for events.
     */
    public AffixEnterBinding binding;
    /**
     * Terminal captured on the first bind; submitAffix compares its ID with the current AppState
     * terminal to detect a device change.
     */
    public TerminalInfo terminal;
    public AppDatabase database = CloudSeal.instance.getDatabase();

    public SealService affixService = ApiClient.getInstance().getSealService();  //盖章服务

    /**
     * Shared application state; it supplies sealSetting, user and location below.
     */
    public AppState appVar = CloudSeal.instance.getAppState();   //应用状态信息
    /**
     * Static, so its value outlives this fragment and is shared. It is forced to true when
     * sealSetting.record == 1 and otherwise follows the upload switch.
     */
    public static boolean continueOnSubmit = true;

    /**
     * Set only by a successful code-1 result and cleared by a successful code-0 result; while
     * true, submitting or destroying the view sends frame 31.
     */
    public boolean priSuccess = false;
    /**
     * Holds at most 10 decoded frames; when the queue is full, offer drops the new frame instead
     * of blocking the caller.
     */
    public LinkedBlockingQueue<Bitmap> previewQueue = new LinkedBlockingQueue<>(10);
    /**
     * Volatile because the surface callbacks write it on the main thread while the drawing thread
     * reads it.
     */
    public volatile boolean previewing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A labelled block, so a complete bind can break past the missing-view throw; the
        // event-bus registration after it runs on each call that does not throw.
        inflate:
        {
            if (binding == null) {
                terminal = AppState.terminalInfo;

                View view = inflater.inflate(R.layout.fragment_affix_enter, null, false);
                // 记录当前查找的控件ID, 缺失时用于报错
                int missingId = R.id.actionbar;
                View actionBarView = ViewBinder.findChildViewById(view, R.id.actionbar);
                if (actionBarView != null) {
                    ActionBarBinding actionBar = ActionBarBinding.bind(actionBarView);
                    // Each lookup records its ID first, so the throw below names the first view
                    // that was not found.
                    missingId = R.id.bg_affix_enter_lx;
                    ImageView lxImage = (ImageView) ViewBinder.findChildViewById(view, R.id.bg_affix_enter_lx);
                    if (lxImage != null) {
                        missingId = R.id.bg_affix_enter_lxtext;
                        TextView lxText = (TextView) ViewBinder.findChildViewById(view, R.id.bg_affix_enter_lxtext);
                        if (lxText != null) {
                            missingId = R.id.ib_affix_enter_quit;
                            ImageButton submitButton = (ImageButton) ViewBinder.findChildViewById(view, R.id.ib_affix_enter_quit);
                            if (submitButton != null) {
                                missingId = R.id.iv_affix_enter_preview;
                                ImageView previewImage = (ImageView) ViewBinder.findChildViewById(view, R.id.iv_affix_enter_preview);
                                if (previewImage != null) {
                                    missingId = R.id.iv_check_end_complete2;
                                    ImageView completeImage = (ImageView) ViewBinder.findChildViewById(view, R.id.iv_check_end_complete2);
                                    if (completeImage != null) {
                                        missingId = R.id.pb;
                                        ProgressBar progressBar = (ProgressBar) ViewBinder.findChildViewById(view, R.id.pb);
                                        if (progressBar != null) {
                                            missingId = R.id.rlLoading;
                                            RelativeLayout loadingLayout = (RelativeLayout) ViewBinder.findChildViewById(view, R.id.rlLoading);
                                            if (loadingLayout != null) {
                                                missingId = R.id.sh_affix_enter_continue;
                                                Switch continueSwitch = (Switch) ViewBinder.findChildViewById(view, R.id.sh_affix_enter_continue);
                                                if (continueSwitch != null) {
                                                    missingId = R.id.shIsUploadRequired;
                                                    Switch uploadSwitch = (Switch) ViewBinder.findChildViewById(view, R.id.shIsUploadRequired);
                                                    if (uploadSwitch != null) {
                                                        missingId = R.id.surface_view;
                                                        SurfaceView surfaceView = (SurfaceView) ViewBinder.findChildViewById(view, R.id.surface_view);
                                                        if (surfaceView != null) {
                                                            missingId = R.id.tv_affix_enter_tips;
                                                            TextView tipsText = (TextView) ViewBinder.findChildViewById(view, R.id.tv_affix_enter_tips);
                                                            if (tipsText != null) {
                                                                missingId = R.id.tvIsUploadRequired;
                                                                TextView uploadLabel = (TextView) ViewBinder.findChildViewById(view, R.id.tvIsUploadRequired);
                                                                if (uploadLabel != null) {
                                                                    missingId = R.id.tvTips;
                                                                    TextView statusText = (TextView) ViewBinder.findChildViewById(view, R.id.tvTips);
                                                                    if (statusText != null) {
                                                                        binding = new AffixEnterBinding((ConstraintLayout) view, actionBar, lxImage,
                                                                                lxText, submitButton, previewImage, completeImage, progressBar,
                                                                                loadingLayout, continueSwitch, uploadSwitch, surfaceView, tipsText,
                                                                                uploadLabel, statusText);

                                                                        ((TextView) actionBar.title).setText("盖章");
                                                                        ((ImageButton) binding.actionBar.backButton).setOnClickListener(v ->
                                                                                Navigation.findNavController(v).navigateUp());

                                                                        // The image span covers index 22 to 23 of the tips
                                                                        // string, so the resource text must reach that index
                                                                        // or setSpan throws.
                                                                        ImageSpan imageSpan = new ImageSpan(getContext(), R.mipmap.new_ic_affix_enter_tips);
                                                                        SpannableString spannableString = new SpannableString(getString(R.string.text_affix_tips));
                                                                        spannableString.setSpan(imageSpan, 22, 23, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                                                        binding.tipsText.setText(spannableString);

                                                                        // The upload panel starts hidden. postAffix and
                                                                        // previewFinished show it, and the first accepted
                                                                        // preview frame hides it again.
                                                                        binding.uploadPanel.setVisibility(View.GONE);

                                                                        // 是否持续盖章
                                                                        binding.continueSwitch.setOnCheckedChangeListener((switchButton, value) -> {
                                                                            // Copies the switch into shared AppState on every
                                                                            // change; the statement below stores the initial
                                                                            // value once.
                                                                            AppState.continuousAffix = binding.continueSwitch.isChecked();
                                                                        });

                                                                        // 保存一次性
                                                                        AppState.continuousAffix = binding.continueSwitch.isChecked();


                                                                        // 记录上传开关
                                                                        if(appVar.sealSetting.record == 1){
                                                                            // When recording is required, the switch and its
                                                                            // label are hidden and continueOnSubmit is fixed at
                                                                            // true.
                                                                            binding.uploadSwitch.setVisibility(View.GONE);
                                                                            binding.uploadLabel.setVisibility(View.GONE);
                                                                            continueOnSubmit = true;
                                                                        }else{
                                                                            // The listener is attached before setChecked(true),
                                                                            // so if that call changes the state it also updates
                                                                            // continueOnSubmit.
                                                                            binding.uploadSwitch.setOnCheckedChangeListener((switchButton, aBoolean) -> {
                                                                                continueOnSubmit = binding.uploadSwitch.isChecked();
                                                                            });
                                                                            binding.uploadSwitch.setVisibility(View.VISIBLE);
                                                                            binding.uploadSwitch.setChecked(true);
                                                                            binding.uploadLabel.setVisibility(View.VISIBLE);
                                                                        }

                                                                        // 对于需要拍照的授权设置单次模式
                                                                        SealAuthorize authorize = AppState.sealAuthorize;
                                                                        // A before-shot or after-shot value greater than
                                                                        // zero locks the continuous switch at its current
                                                                        // state, which was already copied into AppState
                                                                        // above.
                                                                        if(authorize != null && (authorize.getIsFileShotBefore() != null && authorize.getIsFileShotBefore() > 0
                                                                                || authorize.getIsFileShotAfter() != null && authorize.getIsFileShotAfter() > 0)){
                                                                            binding.continueSwitch.setEnabled(false);
                                                                        }


                                                                        // 盖章提交
                                                                        binding.submitButton.setOnClickListener(v -> {

                                                                            // submitAffix sets affixSubmitting and resets sealId
                                                                            // to -1; until a positive sealId is stored, a click
                                                                            // only shows a message.
                                                                            if(AppState.affixSubmitting && AppState.sealId <= 0){
                                                                                ToastUtils2.show(getActivity(), getString(R.string.msg_submit_authorize));
                                                                                return;
                                                                            }
                                                                            // Without priSuccess the click does nothing. After
                                                                            // sending, the button stays disabled until a code-0
                                                                            // result re-enables it.
                                                                            if(priSuccess){
                                                                                if(AppState.terminalInfo != null) {
                                                                                    // Frame 31 is built from the current terminal code
                                                                                    // and AppState.transactionCode, with false as the
                                                                                    // middle argument.
                                                                                    ToastUtils2.sendFrame(PrinterFrameBuilder.buildFrame31(AppState.terminalInfo.getTerminalCode(), false, AppState.transactionCode));
                                                                                    binding.submitButton.setEnabled(false);
                                                                                }
                                                                            }
                                                                        });

                                                                        // 终端是否已经断开连接
                                                                        if(AppState.terminalInfo == null){
                                                                            // Only a warning here; submitAffix below repeats the
                                                                            // check, clears affixSubmitting and returns.
                                                                            ToastUtils2.show(getActivity(), getString(R.string.msg_disconnect_terminal));
                                                                        }

                                                                        // 提交盖章数据
                                                                        submitAffix();


                                                                        if(AppState.terminalInfo != null) {
                                                                            // Loads <filesDir>/mask/<terminalId>.png into the
                                                                            // preview image that sits over the live frames.
                                                                            File maskFile = new File(getActivity().getFilesDir(), "mask" + File.separator + AppState.terminalInfo.getTerminalId() + ".png");
                                                                            Glide.with(this).load(maskFile).into(binding.previewImage);
                                                                        }

                                                                        // The preview thread starts only once the surface
                                                                        // exists, through surfaceCreated.
                                                                        binding.surfaceView.getHolder().addCallback(this);
                                                                        break inflate;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null; the stored ID becomes the resource
                // name in the message.
                String resourceName = view.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }

        // onCreateView runs again when the view is recreated while the fragment lives, and
        // EventBus rejects registering the same subscriber twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        return binding.rootView;
    }


    @Override
    public void onDestroy() {
        // 注销事件监听
        super.onDestroy();
        // Pairs with the registration in onCreateView; because it runs at onDestroy, results still
        // arrive while the view is gone and the cached binding is reused.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 视图删除后回调:
     * 如果连接成功需主动发送结束通信指令
     */
    @Override
    public void onDestroyView() {
        Log.d("AffixEnterFragment", "onDestroyView is Executed...........AppVar.sealAffixId:" + AppState.sealId + ",isPriSuccess:"+priSuccess);
        // Sends the same frame as the submit button, but only when priSuccess is set and a
        // terminal is connected.
        if(priSuccess){
            if(AppState.terminalInfo != null) {
                ToastUtils2.sendFrame(PrinterFrameBuilder.buildFrame31(AppState.terminalInfo.getTerminalCode(), false, AppState.transactionCode));
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaves the screen when the app stops with this fragment on top and photoState equals
        // "idle"; in any other state the screen stays.
        if((AppState.mainActivity.getCurrentFragment() instanceof AffixEnterFragment) &&  MainActivity.photoState.equals("idle")){
            Navigation.findNavController(binding.rootView).navigateUp();
        }
    }



    /**
     * 接收盖章返回事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void affixBack(AffixBackEvent event){
        // A back event acts like pressing submit, but only while the button is enabled. Once a
        // frame has been sent the button is disabled, so repeated back events are ignored until a
        // code-0 result.
        if(binding.submitButton.isEnabled()){
            binding.submitButton.performClick();
        }
    }
    /**
     * 提交盖章信息
     */
    public void submitAffix(){
        // 存在选中的有效的密封件对象
        if(AppState.terminalInfo == null){
            // Every early exit clears affixSubmitting, so the submit button's sealId check does
            // not block later clicks.
            AppState.affixSubmitting = false;
            ToastUtils2.show(getActivity(), "设备已经断开连接，无法继续盖章!");
            return;
        }
        // At least one seal must be bound to the connected terminal; otherwise a not-bound message
        // is shown.
        if (AppState.terminalInfo.getSealInfos() != null && AppState.terminalInfo.getSealInfos().length > 0) {

            // Stamping stays tied to the terminal captured at bind time; a terminal with a
            // different ID stops here.
            if(!terminal.getTerminalId().equals(AppState.terminalInfo.getTerminalId())){
                AppState.affixSubmitting = false;
                ToastUtils2.show(getActivity(), "连接设备已经变化，无法继续盖章!");
                return;
            }
            // 上传盖章信息
            AppState.affixSubmitting = true;
            // Reset before the request, so the submit button's check waits until a positive sealId
            // is stored again.
            AppState.sealId = -1;

            SealAffix sealAffix = new SealAffix();
            // Only the first seal of the captured terminal is recorded; appVar.user must be
            // non-null here, or the next line throws.
            sealAffix.setSealId(terminal.getSealInfos()[0].getSealId());
            sealAffix.setAffixUserId(appVar.user.getUserId());
            sealAffix.setAffixTimeClient(new Date());
            // The location fields are left unset when no location is known.
            if(appVar.location != null){
                sealAffix.setAffixLatitude(appVar.location.getLatitude());
                sealAffix.setAffixLongitude(appVar.location.getLongitude());
                sealAffix.setAffixAddress(appVar.location.getAddress());
            }
            SealAuthorize authorize = AppState.sealAuthorize;
            if(authorize != null){
                sealAffix.setSealAuthorizeId(authorize.getSealAuthorizeId());
            }
            sealAffix.setMaterialCode(AppState.materialCode);


            // The request runs on the IO scheduler, and its result is handled on the main thread
            // by an AffixSubscriber that holds this fragment.
            affixService.saveAuthorizeAffixs(sealAffix)
                    .subscribeOn(IoScheduler.IO)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AffixSubscriber(this));

            // 盖章信息传输给服务器......................
            AppState.isInSeal = true;
            Log.d("MainActivity","盖章2(APP) 提交盖章授权信息");
        } else {
            AppState.affixSubmitting = false;
            ToastUtils2.show(getActivity(), getString(R.string.msg_not_bind_seal));
        }
    }

    /**
     * 将预览帧解码后加入播放队列
     * @return 解码成功返回true
     */
    public boolean offerPreviewFrame(byte[] frameBuffer) {
        // Null or empty input shows an image-lost error and returns false; undecodable bytes
        // return false without a message.
        if(frameBuffer != null && frameBuffer.length > 0){
            Bitmap bitmap = BitmapFactory.decodeByteArray(frameBuffer,0, frameBuffer.length);
            if(bitmap == null){
                return false;
            }

            // When the queue already holds 10 frames, offer discards this one, and the method
            // still returns true for the successful decode.
            previewQueue.offer(bitmap);
            // The first accepted frame shows the surface and the mask preview and hides the upload
            // panel; later frames skip this.
            if(binding.surfaceView.getVisibility() != View.VISIBLE){
                binding.surfaceView.setVisibility(View.VISIBLE);
                binding.previewImage.setVisibility(View.VISIBLE);
                binding.uploadPanel.setVisibility(View.GONE);
            }
            return true;
        }
        ToastUtils2.error("图像已经丢失!");
        return false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ox31Result(Ox31ResultEvent event) {
        // 判断盖章是否成功
        if (0 == event.code) {
            // A successful code 0 clears priSuccess and returns to the previous screen; any code 0
            // re-enables submit, whatever success says.
            if (event.success) {
                priSuccess = false;
                // 盖章结束后返回
                Navigation.findNavController(binding.rootView).navigateUp();
            }
            binding.submitButton.setEnabled(true);
        } else if (1 == event.code) {
            // A successful code 1 sets priSuccess; a failed code 1 leaves it unchanged, and other
            // codes are ignored.
            if (event.success) {
                priSuccess = true;
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void postAffix(PostAffixEvent event) {
        // Shows the posting status text in the upload panel.
        binding.statusText.setText(R.string.text_post_affix);
        binding.uploadPanel.setVisibility(View.VISIBLE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void previewFinished(PreviewFinishedEvent event) {
        // Hides the live preview and the mask so that the release tips below take their place.
        binding.surfaceView.setVisibility(View.GONE);
        binding.previewImage.setVisibility(View.GONE);

        ImageSpan imageSpan = new ImageSpan(getContext(), R.mipmap.new_ic_affix_enter_tips);
        SpannableString spannableString = new SpannableString(getString(R.string.text_release_tips));
        // Uses the same icon span as the initial tips, here at index 18 to 19 of the release tips
        // text.
        spannableString.setSpan(imageSpan, 18, 19, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.statusText.setText(spannableString);

        binding.uploadPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Set before the thread starts so its loop does not exit at once; surfaceDestroyed clears
        // it to end the loop.
        previewing = true;
        new Thread(new Runnable() {  // 启动线程（负责播放预览帧）
            @Override
            public void run() {
                while (previewing) {
                    // poll does not wait, so the loop keeps cycling while the queue is empty.
                    Bitmap frame = previewQueue.poll();
                    if(frame == null) {
                        continue;
                    }
                    Canvas canvas = surfaceHolder.lockCanvas();
                    // If the canvas cannot be locked, the polled frame is discarded and the loop
                    // moves on.
                    if(canvas == null) {
                        continue;
                    }
                    // Crops the centred square of a landscape frame. For example, 640x480 gives
                    // left (640-480)/2=80 and right (640+480)/2=560, a 480x480 square.
                    Rect fromRect = new Rect((frame.getWidth() - frame.getHeight()) / 2, 0, (frame.getWidth() + frame.getHeight()) / 2, frame.getHeight());
                    // The destination is the whole surface, so the square crop is stretched to the
                    // surface's width and height.
                    Rect toRect = new Rect(0, 0, binding.surfaceView.getWidth(), binding.surfaceView.getHeight());
                    canvas.drawBitmap(frame, fromRect, toRect, null);
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }).start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The drawing thread sees this through the volatile field and leaves its loop after its
        // current pass.
        previewing = false;
    }
}
