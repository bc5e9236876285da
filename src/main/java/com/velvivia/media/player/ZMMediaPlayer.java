/*
 * Wraps a native media player behind PlayerControl. The static block loads the native libraries.
 * The constructor passes this object, the spectrum buffer, the probed sample rate and a cache path
 * to nativeSetup. Each control method forwards the nativePlayer handle field and its arguments to
 * the matching native call. Posted messages are relayed on the creating thread's looper to the
 * registered MessageListener. stop and setDataSource turn a nonzero native status into
 * IllegalStateException, while other calls return or drop the native result.
 */
package com.velvivia.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

public class ZMMediaPlayer implements PlayerControl {
    // init sdk_version
    private static String sdkVersion = "1.0.0.1";
	private long nativePlayer = 0;
	private boolean released = false;
	private Surface surface;
	private int bufferCount = 0;
	private int frameCount = 0;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private MessageListener messageListener;
    private PlayListener playListener;
    /**
     * The handler is bound to the creating thread's looper, so the player must be built on a
     * thread with a Looper. Field initializers run before the constructor body, so the handler
     * already exists when nativeSetup runs.
     */
    private PlayerHandler handler = new PlayerHandler(this, Looper.myLooper());
    static {
		// Loading stops at the first library that fails, and that failure is only logged. The
		// class still loads, and a later native call then fails with UnsatisfiedLinkError.
		try {
            System.loadLibrary("osal");
            System.loadLibrary("AACDec");
            System.loadLibrary("MP3Dec");
            System.loadLibrary("H264Dec");
            System.loadLibrary("MediaCodecJDec");
            System.loadLibrary("mediaplayer");
        } catch(UnsatisfiedLinkError e) {
            e.printStackTrace();
		}
	}
	
	/*
	 * native init
	 */
	private native void nativeSetup(Object attachObj, byte[] spectrumData, int sampleRate, String cacheFilePath);
	private native void nativePause(long player, boolean isSeek);
	private native void nativeResume(long player, boolean isSeek);
	private native int nativeSetDataSourceSync(long player, String urlPath, int startPos);
	private native int nativeSetDataSourceAsync(long player, String urlPath, int startPos);
	private native int nativePlay(long player);
	private native int nativeStop(long player);
	private native int nativeGetStatus(long player);
	private native int nativeGetPosition(long player);
	private native int nativeDuration(long player);
	private native int nativeSize(long player);
	private native int nativeSetPosition(long player, int milliSecond, int sendSeekComplete);
	private native void nativeSetPlayRange(long player, int startPos, int endPos);
	private native void nativeSetPlayRangeStart(long player, int startPos);
	private native void nativeSetPlayRangeEnd(long player, int endPos);
	private native void nativeSetDecoderType(long player, int type);
	private native int nativeSetImageViewInfo(long player, int viewID, int opcode, int flipDegree, Object handle);
    private native int nativeStopVideoView(long player, int viewID);
    private native int nativeSetVideoViewInfo(long player, int viewID, int opcode, int flipDegree, Object handle);
	private native int nativeSetVideoFileUrl(long player, String url, int closeOnCompletion);
	private native void nativeRelease(long player);
	private native int nativeSetSurface(long player, Object handle);
	private native void nativeSetVolume(long player, int left, int right);
	private native int nativeSetVideoProp(long player, int type, int value1, int value2);
	private native int nativeGetCurFreq(long player, short[] data, int intIsDir);
	private native int nativeGetCurWave(long player, short[] data, int intIsDir);
	private native int nativeGetCurFreqAndWave(long player, short[] freqData, short[] waveData, int intIsDir);
	private native void nativeSetAudioEffectLowDelay(long player, boolean isEnabled);
    private native void nativeSetHostMetadata(String metadata);
    private native void nativeSetCacheFilePath(long player, String path);
	private native int nativeBufferedSize(long player);
	private native int nativeBufferedPercent(long player);
	private native int nativeBufferBandWidth(long player);
	private native int nativeBufferBandPercent(long player);
    private native int nativeGetVideoWidth(long player, int streamIndex);
    private native int nativeGetVideoHeight(long player, int streamIndex);
	private native void nativeCongfigProxyServer(long player, String url, int port, String deviceId,
			boolean isProxyVerifyEnable);
	private native static void nativeCongfigProxyServerByDomain(String url, int port, String deviceId,
			boolean isProxyVerifyEnable);

    public ZMMediaPlayer(byte[] spectrumData, String cacheFilePath) {
		// AudioUtils.getSampleRate opens and releases a probe AudioTrack each time a player is
		// built.
		nativeSetup(this, spectrumData, AudioUtils.getSampleRate(), cacheFilePath);
	}
    @Override
    public int play() {
		return nativePlay(nativePlayer);
	}


    @Override
    public void pause(boolean isSeek) {
		nativePause(nativePlayer, isSeek);
	}


    @Override
    public void resume(boolean isSeek) {
		nativeResume(nativePlayer, isSeek);
	}


    @Override
    public int seekTo(int position, int sendSeekComplete) {
		return nativeSetPosition(nativePlayer, position, sendSeekComplete);
	}


    @Override
    public void setPlayRange(int startPos, int endPos) {
		nativeSetPlayRange(nativePlayer, startPos, endPos);
		
	}


    @Override
    public void setPlayRangeStart(int startPos) {
		nativeSetPlayRangeStart(nativePlayer, startPos);
		
	}

    @Override
    public int getPosition() {
		return nativeGetPosition(nativePlayer);
	}

    @Override
    public void setSurface(Surface surface) {
        // A null surface clears the stored reference and null is still passed to nativeSetSurface.
        if (surface == null) {
			this.surface = null;
			nativeSetSurface(nativePlayer, this.surface);	
			return;
		}

		this.surface = surface;
		nativeSetSurface(nativePlayer, this.surface);
		
	}
	/*
	 * set volume ranges in [0.0,1.0]
	 */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Maps a 0..1 gain linearly onto 0..-990: 1.0 gives 0, 0.5 gives -495 and 0.0 gives -990.
        // The int cast truncates toward zero.
        int leftInt = (int)((1.0f - leftVolume) * (-990f));
        int rightInt = (int)((1.0f - rightVolume) * (-990f));
        nativeSetVolume(nativePlayer, leftInt, rightInt);
	}

    @Override
    public void stop() {
		int result = nativeStop(nativePlayer);
		if (result != 0) {
			throw new IllegalStateException("can not be stopped!");
		}
	}

    private int setDataSourceInternal(String path, int offset, boolean isSync) {
        if (isSync) {
			return nativeSetDataSourceSync(nativePlayer, path, offset);
		} else {
			return nativeSetDataSourceAsync(nativePlayer, path, offset);
		}
	}

    @Override
    public void setDataSource(String path, int offset) {
        // Always takes the asynchronous path; a nonzero status becomes an unchecked
        // IllegalStateException.
        int result = setDataSourceInternal(path, offset, false);
		if (result != 0) {
			throw new IllegalStateException("can not setDataSourceAsync !");
		}
	}

    @Override
    public void release() {
		// The native release and the released flag change together under the instance lock.
		synchronized (this) {
			nativeRelease(nativePlayer);
			released = true;
		}
	}

    private class PlayerHandler extends Handler {
        public PlayerHandler(ZMMediaPlayer player, Looper loop) {

    		super(loop);
    	}

    	@Override
    	public void handleMessage(Message m) {
    		// Messages that arrive before a listener is set are dropped, not queued.
    		if (messageListener != null) {
                messageListener.onMessage(m.what, m.arg1, m.arg2, m.obj);
			}
		}
	}

    public interface MessageListener {
    	void onMessage(int what, int arg1, int arg2, Object obj);
	}

    public interface PlayListener {
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    @Override
    public void setVideoSize(int width, int height) {
		// Only records the size; nothing is sent to the native player here.
		this.videoWidth = width;
		this.videoHeight = height;
	}

    @Override
    public void stopVideoView(int viewId) {
        nativeStopVideoView(nativePlayer, viewId);
    }
}
