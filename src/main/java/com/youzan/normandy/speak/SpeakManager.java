/*
 * Wraps one process-wide text-to-speech synthesizer from the iFlytek speech SDK. init must run
 * once, before any getInstance call. It registers the app id with SpeechUtility, creates the
 * synthesizer and sets its voice, speed, volume and cloud engine. After that, speak hands text to
 * that synthesizer.
 */
package com.youzan.normandy.speak;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

/**
 * Speak Manager
 */

public class SpeakManager {

    private Context context;
    private SpeechSynthesizer synthesizer;
    private static SpeakManager instance;

    private SpeakManager(Context context) {
        this.context = context;
    }

    /**
     * Throws instead of creating an instance lazily, because an instance needs the context and app
     * id that only init receives.
     */
    public static synchronized SpeakManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SpeakManager wasn't initialized");
        }
        return instance;
    }

    public static synchronized SpeakManager init(@NonNull Context context, String appId) {
        if (instance != null) {
            throw new IllegalStateException("SpeakManager was initialized");
        }
        synchronized (SpeakManager.class) {
            if (instance != null) {
                throw new IllegalStateException("SpeakManager was initialized");
            }
            // Only the application context is stored, so the singleton never keeps the caller's
            // activity or service alive.
            instance = new SpeakManager(context.getApplicationContext());
            instance.initSynthesizer(appId);
        }
        return instance;
    }

    private void initSynthesizer(String appId) {
        // The SDK utility is registered with the app id before the synthesizer is created from the
        // same context.
        SpeechUtility.createUtility(context, "appid=" + appId + ",force_login=true");
        synthesizer = SpeechSynthesizer.createSynthesizer(context, null);
        synthesizer.setParameter("voice_name", "xiaoyan");
        synthesizer.setParameter("speed", "50");
        synthesizer.setParameter("volume", "100");
        synthesizer.setParameter("engine_type", "cloud");
    }

    public void setSynthesizer(SpeechSynthesizer synthesizer) {
        this.synthesizer = synthesizer;
    }

    public void speak(String content) {
        speak(content, null);
    }

    /**
     * The listener may be null, as the one-argument overload passes; progress and completion
     * events then go nowhere.
     */
    public void speak(String content, SynthesizerListener listener) {
        synthesizer.startSpeaking(content, listener);
    }
}
