/*
 * Plays one DTMF key tone on the voice-call stream and blocks the caller for about 200 ms: roughly
 * 100 ms of tone, then 100 ms of silence before the generator is released.
 */
package org.galnonix.appvaani;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.SystemClock;

import java.util.HashMap;

public class ToneGen {
    long time;

    /**
     * Shared by all instances and refilled on every genTone call with the same 14 entries, so the
     * repeated puts leave it unchanged.
     */
    private static final HashMap<Character, Integer> mToneMap =
            new HashMap<Character, Integer>();

    public void genTone(char repn) {
        mToneMap.put('1', ToneGenerator.TONE_DTMF_1);
        mToneMap.put('2', ToneGenerator.TONE_DTMF_2);
        mToneMap.put('3', ToneGenerator.TONE_DTMF_3);
        mToneMap.put('4', ToneGenerator.TONE_DTMF_4);
        mToneMap.put('5', ToneGenerator.TONE_DTMF_5);
        mToneMap.put('6', ToneGenerator.TONE_DTMF_6);
        mToneMap.put('7', ToneGenerator.TONE_DTMF_7);
        mToneMap.put('8', ToneGenerator.TONE_DTMF_8);
        mToneMap.put('9', ToneGenerator.TONE_DTMF_9);
        mToneMap.put('0', ToneGenerator.TONE_DTMF_0);
        mToneMap.put('#', ToneGenerator.TONE_DTMF_P);
        mToneMap.put('*', ToneGenerator.TONE_DTMF_S);
        mToneMap.put('a', ToneGenerator.TONE_DTMF_A);
        mToneMap.put('b', ToneGenerator.TONE_DTMF_B);

        ToneGenerator mToneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 50);
        time = SystemClock.elapsedRealtime();
        // repn must be one of the mapped keys, including lowercase a or b; any other char gives
        // null, which fails when unboxed to int.
        mToneGenerator.startTone(mToneMap.get(repn));
        // Keep the tone playing for about 100 ms in total
        time = 100 - (SystemClock.elapsedRealtime() - time);
        if (time > 0) {
            try {
                Thread.sleep(time);
            } catch (InterruptedException e) {
            }
        }
        mToneGenerator.stopTone();
        try {
            // A pause after stopTone before release, so consecutive calls give separate beeps.
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        mToneGenerator.release();
    }
}
