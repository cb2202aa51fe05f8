/*
 * Parcelable trio of ints describing a PCM stream so that it can cross Binder with the voice
 * message. The values are stored and passed on unchecked.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Format of a PCM voice message in WeChatMsgReceived, in the terms that AudioTrack takes.
 */
public class WeChatPcmVoiceData implements Parcelable {

    /**
     * Samples per second, e.g. 16000 for a 16 kHz stream.
     */
    private int sampleRateInHz;
    private int channelConfig;
    private int audioFormat;

    public WeChatPcmVoiceData(int sampleRateInHz, int channelConfig, int audioFormat) {
        this.sampleRateInHz = sampleRateInHz;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
    }

    public int getSampleRateInHz() {
        return sampleRateInHz;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    public int getAudioFormat() {
        return audioFormat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sampleRateInHz);
        dest.writeInt(channelConfig);
        dest.writeInt(audioFormat);
    }

    public static final Creator<WeChatPcmVoiceData> CREATOR = new Creator<WeChatPcmVoiceData>() {
        public WeChatPcmVoiceData createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the three reads match writeToParcel's
            // order: rate, then channel config, then format.
            return new WeChatPcmVoiceData(source.readInt(), source.readInt(), source.readInt());
        }

        public WeChatPcmVoiceData[] newArray(int size) {
            return new WeChatPcmVoiceData[size];
        }
    };
}
