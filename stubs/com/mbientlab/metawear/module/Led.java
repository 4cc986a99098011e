/**
 * Stand-in for the MetaWear Android API's Led module: pattern editing, play and stop. The
 * stand-in board only logs them.
 */
package com.mbientlab.metawear.module;

import com.mbientlab.metawear.MetaWearBoard;

public interface Led extends MetaWearBoard.Module {
    enum Color {
        GREEN, RED, BLUE
    }

    enum PatternPreset {
        BLINK, PULSE, SOLID
    }

    interface PatternEditor {
        PatternEditor repeatCount(byte count);

        void commit();
    }

    PatternEditor editPattern(Color color, PatternPreset preset);

    void play();

    void stop(boolean clear);
}
