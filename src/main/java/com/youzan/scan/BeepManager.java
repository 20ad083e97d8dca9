/*
 * Plays a short bundled sound through a lazily created MediaPlayer and triggers a 200 ms
 * vibration, as feedback after a scan. The player is built at construction and rebuilt on demand
 * by playBeep if it was released. It is released by close or by its own error callback.
 * Synchronized methods guard the shared player field.
 */
package com.youzan.scan;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

/**
 * Manages beeps and vibrations.
 */
public final class BeepManager implements MediaPlayer.OnErrorListener, Closeable {

  private static final String TAG = BeepManager.class.getSimpleName();

  private final Context context;
  private MediaPlayer player;

  public BeepManager(Context context) {
    this.context = context;
    initPlayer();
  }

  /**
   * Returns a prepared player on the music stream at volume 0.1, or null if loading or preparing
   * the raw resource throws IOException. The resource descriptor is closed whether or not
   * setDataSource succeeds.
   */
  private MediaPlayer createPlayer(Context context) {

    MediaPlayer mediaPlayer = new MediaPlayer();
    try {
      AssetFileDescriptor file = context.getResources().openRawResourceFd(R.raw.beep);
      try {
        mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
      } finally {
        file.close();
      }
      mediaPlayer.setOnErrorListener(this);
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setLooping(false);
      mediaPlayer.setVolume(0.1f, 0.1f);
      mediaPlayer.prepare();
    } catch (IOException ioe) {
      Log.w(TAG, ioe);
      mediaPlayer.release();
      mediaPlayer = null;
    }
    return mediaPlayer;
  }

  private synchronized void initPlayer() {
    if (player == null) {
      player = createPlayer(context);
    }
  }


  public void beepAndVibrate() {
    playBeep();
    vibrate();
  }

  /**
   * Retries creation when an earlier attempt failed or the player was released, so a beep after
   * close or an error still plays. If creation fails again, nothing plays.
   */
  public synchronized void playBeep() {
    if (player == null) {
      initPlayer();
    }
    if (player != null) {
      player.start();
    }
  }

  public void vibrate() {
    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    vibrator.vibrate(200L);
  }

  @Override
  public synchronized void close() {

    if (player != null) {
      player.release();
      player = null;
    }
  }
  
  /**
   * Releases the player on any playback error and returns true to mark the error handled; the next
   * playBeep recreates it.
   */
  @Override
  public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
    close();
    return true;
  }


}
