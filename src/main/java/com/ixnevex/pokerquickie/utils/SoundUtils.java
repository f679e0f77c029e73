package com.ixnevex.pokerquickie.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.ixnevex.pokerquickie.PokerApp;
import com.ixnevex.pokerquickie.R;

/**
 * Helper for game sounds operations
 */
public class SoundUtils {
    /**
     * Created on first call to getInstance and reused after.
     */
    private static SoundUtils instance;

    private SoundUtils(){
    }

    /**
     * Return singleton
     * @return singleton
     */
    public static SoundUtils getInstance(){
        if(instance == null)
            instance = new SoundUtils();
        return instance;
    }

    private void playSound(int sound){
        // A new MediaPlayer is made for each sound, so overlapping sounds play together. Each is
        // released when its sound ends.
        MediaPlayer mediaPlayer = MediaPlayer.create(PokerApp.context(), sound);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }

    private void playSoundWithDelay(final int delay, final int sound){
        Runnable runnable = new Runnable()  {
            public void run() {
                playSound(sound);
            }
        };
        // The Handler posts to the calling thread's Looper. The delay is in milliseconds, and 0
        // still posts rather than playing inline.
        Handler handler = new Handler();
        handler.postDelayed(runnable, delay);
    }

    /**
     * Sound for action with cards eg sorting
     * @param delay to execute
     */
    public void playCardSound(int delay){
        playSoundWithDelay(delay, R.raw.card_sound);
    }

    /**
     * Sound for action with cards eg sorting
     * @param delay to execute
     */
    public void playCardFlipSound(int delay){
        playSoundWithDelay(delay, R.raw.card_flip);
    }

    /**
     * Sound for action with bet
     * @param delay to execute
     */
    public void playBetSound(int delay){
        playSoundWithDelay(delay, R.raw.bet_sound);
    }

    /**
     * Sound for action with bank
     * @param delay to execute
     */
    public void playBankSound(int delay){
        playSoundWithDelay(delay, R.raw.bank_sound);
    }

    /**
     * Sound for action with round winner
     * @param delay to execute
     */
    public void playWinnerSound(int delay){
        playSoundWithDelay(delay, R.raw.winner_bank_sound);
    }

    /**
     * Sound for action when skipping
     * @param delay to execute
     */
    public void playCheckSound(int delay){
        playSoundWithDelay(delay, R.raw.check_sound);
    }

    /**
     * Sound for action when fold
     * @param delay to execute
     */
    public void playFoldSound(int delay){
        playSoundWithDelay(delay, R.raw.fold_sound);
    }

    /**
     * Sound for action on timer
     * @param delay to execute
     */
    public void playTimerSound(int delay){
        playSoundWithDelay(delay, R.raw.timer_sound);
    }

    // Calling sound
    MediaPlayer calling;

    /**
     * Start calling sound
     */
    public void playCallingSound(){
        // Each call first stops and releases a player still playing here, then creates a new one
        // in its place.
        stopCallingSound();
        calling = MediaPlayer.create(PokerApp.context(), R.raw.calling);
        calling.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // It loops until stopCallingSound is called.
        calling.setLooping(true);
        calling.start();
    }

    public void stopCallingSound(){
        // Does nothing if the sound was never started or has already stopped.
        if(calling != null && calling.isPlaying()){
            calling.stop();
            calling.release();
            calling = null;
        }
    }
}
