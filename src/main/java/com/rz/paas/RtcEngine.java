package com.rz.paas;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.rz.paas.audio.AudioSourceConfig;
import com.rz.paas.audio.IAudioSource;
import com.rz.paas.internal.LastmileProbeConfig;
import com.rz.paas.internal.RZRtcEngineImpl;
import com.rz.paas.internal.RZRtcEngineJniApi;
import com.rz.paas.video.GLFrameSurfaceView;
import com.rz.paas.video.IVideoSink;
import com.rz.paas.video.IVideoSource;
import com.rz.paas.video.VideoEncoderConfiguration;
import com.rz.paas.video.bean.VideoCanvas;

/**
 * Entry point of the SDK: static factory and release manage one shared engine, and subclasses
 * supply the per-call operations.
 */
public abstract class RtcEngine {

   /**
    * Holds the engine from the most recent create; only create and release write it, and both are
    * synchronized on the class.
    */
   private   static RZRtcEngineImpl mInstance = null;
    /**
     * 初始化 RZRtcEngine 对象;
     *
     * @param rtcContext 引擎配置，包含应用程序的上下文。
     * @return
     * @{ RZRtcEngine return
     * <p>
     * <br/> null 创建引擎失败。
     * <br/> 非空 创建引擎成功。
     * @}
     */
    public static synchronized RtcEngine create(final RtcEngineContext rtcContext) {
        // A null context or null inner Android context makes create return null rather than throw,
        // so callers must check the result.
        if (rtcContext == null)
            return null;

        if (rtcContext.context == null)
            return null;

        // Each call builds a new engine and overwrites the previous reference without destroying
        // it; call release before creating again if the old engine must be torn down.
        mInstance  = new RZRtcEngineImpl(rtcContext);

        // The caller gets the same object that release will later destroy.
        return mInstance;
    }

    /**
     * The flag is ignored; teardown always runs synchronously on the calling thread.
     */
    public static synchronized void release(boolean asyncRelease) {
        // Calling release twice, or before create, does nothing because the reference is cleared
        // after the first teardown.
        if (mInstance != null)
        {
            // Destroy before clearing the reference so a concurrent create cannot see a
            // half-released engine, since both methods hold the class lock.
            mInstance.destroyAll();
            mInstance = null;
        }
    }

    /**
     * 创建 SurfaceView 对象并且为引擎设置预览画面。
     *
     * @param context 当前上下文。
     * @return
     * @{ SurfaceView return
     * <br/> 非空 创建成功。
     * @}
     * @throws NullPointerException context 为 null 时抛出。
     */
    public static SurfaceView createRenderView(Context context) {
        // Unlike create, a missing context here throws instead of returning null.
        if (context == null)
            throw new NullPointerException("createRenderView  the parm context can`t null");

        // Each call returns a fresh view; it is not attached to the engine until passed to a setup
        // method.
        GLFrameSurfaceView surfaceView = new GLFrameSurfaceView(context);
        // Forced visible so the render surface is created when the view is added to a layout.
        surfaceView.setVisibility(View.VISIBLE);
        return surfaceView;
    }


    /**
     * The channel is identified both by a numeric id and a name; the handler receives that
     * channel's events.
     */
    public abstract   IRtcChannel createChannel(int channelID,final String channelName, IRtcChannelEventHandler handler);
    /**
     * 为通话前网络质量探测进行配置
     *
     * @param config 探测参数配置
     * @return
     * @{ int return
     * <br/> 0 方法调用成功。
     * <br/>!0
     * @} 请参考错误码 建议 在调用你将视频设置
     * {@link com.rz.paas.IRtcChannel#join joinChannel} 加入频道前调用该方法
     */
    public abstract  int startLastmileProbeTest(LastmileProbeConfig config);
     /**
     * 停止通话前网络质量探测。
     *
     * @return
     * @{ int return
     * <br/> 0 方法调用成功。
     * <br/>!0
     * @} 建议 在调用你将
     * {@link com.rz.paas.IRtcChannel#join joinChannel} 加入频道前调用该方法
     */
     public abstract int stopLastmileProbeTest();

    /**
     * 启用本地视频功能 。 本地视频分为预览和编码传输两部分。
     *
     * @param enable true 开启预览和发送本地视频 false 不开启预览和发送本地视频
     * @return
     * @{ int return
     * <br/> 0 方法调用成功。
     * <br/>!0
     * @} 请参考错误码 此方法是全局方法，退出频道后仍然生效。
     */
    public abstract int enableLocalVideo(boolean enable);

    /**
     * 初始化本地显示。
     *
     * @param canvas 本地视频显示设置
     * @return
     * @{ int return
     * <br/> 0 方法调用成功。
     * <br/>!0
     * @} 请参考错误码 只需在应用程序生命周期内调用一次。 <br/> 退出频道后，你仍可以调用该方法设置视图并显示出来(预览)。
     *     调用
     * {@link com.rz.paas.IRtcChannel#removeAllRemoteViews removeAllRemoteViews}
     * 方法后，引擎会销毁 RemoteVideoView ，但是不会移除视图中已有的画面。 建议你在通话前，为本地用户调用 {@link
     * RtcEngine#createRenderView createRenderView} 创建 SurfaceView 对象，然后传入该方法。
     */
    public abstract int setupLocalVideo(VideoCanvas canvas);

    /**
     * 预览视频。
     *
     * @return
     * @{ int return
     * <br/> 0 方法调用成功。
     * <br/>!0
     * @} 请参考错误码
     */
    public abstract int startPreview();

    /**
     * 停止预览视频。
     *
     * @return
     * @{ int return
     * <br/> 0 方法调用成功。
     * <br/>!0
     * @} 请参考错误码
     */
    public abstract int stopPreview();
    /**
     * 开发者在 setLocalVideoSource 成功后可以调用此方法重新设置视频编码参数。
     * @param config
     * @return
     */
    public abstract int setVideoEncoderConfiguration(VideoEncoderConfiguration config);
    /**
     * 暂停/ 继续发送本地视频流。
     *
     * @param mute true 停止发送本地视频流 false 允许发送本地视频流
     * @return 请参考错误码
     */
    public abstract int muteLocalVideoStream(boolean mute);

    /**
     * <p>
     * 设置本地视频流来源，不设置的情况下默认使用内置的 Camera 采集。
     *
     * @param videoSource 自定义的视频源对象。
     * @param sourceType 视频源类型
     * @return <ul>
     * <li>0: Success.</li>
     * <li><0: Failure.</li>
     * </ul>
     */
    public abstract int setLocalVideoSource (IVideoSource videoSource, int sourceType);

    /**
     * <P>
     *     该方法传入一个自定义声音源对象，引擎会通过该对象的回调获取声音信号，进行声音编码压缩等后处理，然后以RTP数据包的形式发送出去
     * </P>
     * @param audioSource 自定义声音源对象。
     * @param config
     * @return <ul>
     * <li>0: Success.</li>
     * <li><0: Failure.</li>
     * </ul>
     */
    public abstract int setLocalAudioSource (IAudioSource audioSource,AudioSourceConfig config);
    /**
     * 设置自定义渲染，SDK 内部将渲染环节回调到外部，原有渲染流程不再继续执行。
     */
    public abstract int setLocalVideoSink(IVideoSink sink);

    /**
     * 启用/禁用双流模式。
     *
     * @param enabled <b>true</b>: 启用双流模式。<br>
     *     <b>false</b>: 不启用双流模式 (默认)。
     * @return <ul>
     *     <li>0: 方法调用成功。</li>
     *     <li><0: 方法调用失败。</li>
     *     </ul>
     * @note  建议 先设置 {@link setVideoEncoderConfiguration} 再调用该方法
     */
    public abstract int enableDualStreamMode (boolean enabled);
    /**
     * 设置本地视频镜像模式。<br>
     * @param renderMode 本地视频显示模式。详见 {@link RZRtcConstants.RtcRenderMode}。
     * @param mirrorMode 本地视图镜像模式。详见 {@link RZRtcConstants.RtcMirrorMode}<br>
     *     @note <ul><li>SDK 支持在通话中设置本地视频镜像模式。</li><li>预览本地视图镜像模式与最终输出的视频云镜像模式可能相反。</li></ul>
     * @return <ul>
     *         <li>0: 方法调用成功。</li>
     *         <li>< 0: 方法调用失败。</li>
     *         </ul>
     */
    public abstract int setLocalRenderMode(int renderMode,int mirrorMode);

    /**
     * 切换摄像机
     *
     * @return
     * @{ int return
     * <br/> 0 方法调用成功。
     * <br/>!0
     * @} 请参考错误码 只有摄像机能够使用。
     */
    public abstract int switchCamera();

    /**
     * 启用本地语音功能。
     *
     * @param enable true 启用
     * @{ false 禁用
     * @} 本地用户调用该方法在频道内禁押和取消禁押音频，本地用户会停止/重新推流，所有用户会收到回调 {@link
     *     RtcEngineEvent#onUserMuteAudio onUserMuteAudio}
     */
    public abstract int enableLocalAudio(boolean enable);
     /**
     * 设置 SDK 的音频配置。
     *
     * @param profile 音频配置参数。详见 {@link RZRtcConstants.RtcGroupAudioProfile}。
     * @param scenario 音频应用场景。详见 {@link RZRtcConstants.RtcAudioProfile}。
     *
     */
    public abstract int setAudioProfile(int profile,int scenario);

    /**
     * 关闭或打开本地音频发送。本地音频包括麦克风采集和自定义外部音频源。 <br />
     * 该方法在语音通话中设为静音，不会禁用麦克风，不影响正常采集，线程不会暂停。
     *
     * @param mute true  取消本地语音音频发送， false 恢复本地语音音频发送。
     * @return
     * @{ int return
     * <br/> 0 方法调用成功。
     * <br/>!0
     * @}
     */
    public abstract int muteLocalAudioStream(boolean mute);

    /**
     * 设置获取说话声音音量提示的时间间隔。
     *
     * @param interval
     * @{ =0 禁用音量提示。
     * <br/>>0 允许音量提示， interval > 0 时，用秒数表示返回提示回调的时间间隔。
     * @}
     * @参数 smooth 暂未启用。
     * @参数 vad 启用语音活动检测功能，通过返回的 vad 参数，你可以判断本地说话人是否在说话。
     * @{ vad true 启用语音活动检测 <br/>!true 禁用语音活动检测
     * @} 请参考错误码 通过本方法，你可以让 SDK周期性地返回两个回调事件：
     * @{ <br/>用户说话回调 {@link
     * RtcEngineEvent#onLocalAudioLevel onLocalAudioLevel}
     * <br/>提示谁在说话回调 {@link
     * RtcEngineEvent#onAudioVolumeIndication onAudioVolumeIndication}
     * @}
     */
    public abstract int enableAudioVolumeIndication(int interval, int smooth, boolean vad);

    /**
     * 设置默认将音频路由到扬声器上。
     *
     * @param defaultToSpeaker 是否默认使用扬声器模式 <br/> ture:默认使用扬声器模式
     * @{ <br/> false:默认不使用扬声器模式 } 如果你的应用场景为视频通话，请调用此接口默认开启扬声器模式播放音乐 <br/>
     * @注意： 必须在进入频道前调用此接口
     */
    public abstract int setDefaultAudioRouteToSpeakerphone(boolean defaultToSpeaker);

    /**
     * 设置使用扬声器播放语音。
     *
     * @param enabled true: 语音从扬声器播出 <br/> false: 不使用扬声器播出语音(默认)
     * @{ 通话中均可设置。
     * @} 非通话状态下，默认使用扬声器播放。
     */
    public abstract int setEnableSpeakerphone(boolean enabled);

    /**
     * 搭配 setEnableSpeakerphone 接口，检查当前音频播放路由是否正常。
     *
     * @return true: 当前播放路由为扬声器 <br/> false 当前播放路由不是扬声器
     */
    public abstract boolean isSpeakerphoneEnabled();

    /**
     * 设置日志文件。
     *
     * @param filePath 日志文件的完整路径。 <br/> 日志文件的编码格式为 UTF-8。
     * @{ int return
     * <br/> 0  方法调用成功，且日志文件路径设置有效。
     * <br/>!0
     * @}
     */
    public abstract int setLogFile(String filePath);

    /**
     * 设置日志过滤器。
     *
     * @param filterLevel  日志过滤器等级。
     * @{ int return
     * <br/> 0 方法调用成功。
     * <br/>!0
     * @} 请参考错误码
     */
    public abstract int setLogFilter(int filterLevel);
    /**
     * 设置日志文件大小。
     *
     * @param fileSize  日志文件大小。
     * @{ int return
     * <br/> 0 方法调用成功。
     * <br/>!0
     * @} 请参考错误码
     */
    public abstract int setLogFileSize(int fileSize);

    /**
     * Maps an error code returned by the int methods above to readable text.
     */
    public abstract String getErrorDescription(int code);


    /**
     * Combines the Java-side commit tag with the native library version, for example "5f1c7-"
     * followed by the native string; it needs the native library to be loaded.
     */
    public static String getVersion() {
        return BuildConfig.sdkcommit + "-" + RZRtcEngineJniApi.nativeGetVersion();
    }
}
