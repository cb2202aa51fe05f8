/*
 * JCE struct of three audio format ints at tags 0 to 2, in the order sampleRateInHz,
 * channelConfig, audioFormat.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Format of a PCM voice message, as AudioRecord and AudioTrack take it.
 */
public final class PcmVoiceData extends JceStruct {

	public int sampleRateInHz = 0;
	public int channelConfig = 0;
	public int audioFormat = 0;

	public PcmVoiceData() {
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

	public void writeTo(JceOutputStream _os) {
		_os.write(sampleRateInHz, 0);
		_os.write(channelConfig, 1);
		_os.write(audioFormat, 2);
	}

	public void readFrom(JceInputStream _is) {
		// All three tags are required, so a message missing any of them fails to parse instead of
		// defaulting to 0.
		this.sampleRateInHz = _is.read(sampleRateInHz, 0, true);
		this.channelConfig = _is.read(channelConfig, 1, true);
		this.audioFormat = _is.read(audioFormat, 2, true);
	}
}
