package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek MSC SDK's speech synthesizer: speaks through the platform TextToSpeech engine.
 * Of the iFlytek parameters it applies "speed" and "volume" (0-100, speed 50 = normal); a new text interrupts the last.
 */
public class SpeechSynthesizer {

    private final TextToSpeech tts;

    private final Map<String, String> params = new HashMap<>();

    private SpeechSynthesizer(Context context, final InitListener listener) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (listener != null) {
                    listener.onInit(status);
                }
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(context, listener);
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        Bundle args = new Bundle();
        if (params.containsKey("speed")) {
            tts.setSpeechRate(Integer.parseInt(params.get("speed")) / 50f);
        }
        if (params.containsKey("volume")) {
            args.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, Integer.parseInt(params.get("volume")) / 100f);
        }
        return tts.speak(text, TextToSpeech.QUEUE_FLUSH, args, String.valueOf(System.nanoTime()));
    }
}
