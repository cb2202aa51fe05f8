#!/usr/bin/env python3
"""Writes the two short alarm tones of res/raw: plain sine beeps as 8 kHz, 8-bit mono WAV files."""
import math
import os
import struct

RATE = 8000


def tone(path, freqs, beep=0.25, gap=0.1):
    samples = bytearray()
    for freq in freqs:
        for i in range(int(RATE * beep)):
            samples.append(128 + int(100 * math.sin(2 * math.pi * freq * i / RATE)))
        samples.extend([128] * int(RATE * gap))
    header = b"RIFF" + struct.pack("<I", 36 + len(samples)) + b"WAVE"
    header += b"fmt " + struct.pack("<IHHIIHH", 16, 1, 1, RATE, RATE, 1, 8)
    header += b"data" + struct.pack("<I", len(samples))
    with open(path, "wb") as f:
        f.write(header + samples)


raw = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "res", "raw")
tone(os.path.join(raw, "alarm_tone.wav"), [880, 880])
tone(os.path.join(raw, "ring_tone.wav"), [660, 880])
