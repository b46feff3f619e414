/*
 * Stand-in for the equalizer dialog of the com.bullhead.equalizer library, which no registry
 * here serves. It keeps only what the app calls: a builder for the audio session and colours,
 * and a dialog with one labelled bar per band of an android.media.audiofx.Equalizer on that
 * session. Moving a bar sets that band's level.
 */
package com.bullhead.equalizer;

import android.content.res.ColorStateList;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class DialogEqualizerFragment extends DialogFragment {

    private int audioSessionId, themeColor, textColor, darkColor, accentColor;
    private Equalizer equalizer;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        equalizer = new Equalizer(0, audioSessionId);
        equalizer.setEnabled(true);
        short[] levelRange = equalizer.getBandLevelRange();
        final short minLevel = levelRange[0];

        LinearLayout bands = new LinearLayout(getContext());
        bands.setOrientation(LinearLayout.VERTICAL);
        bands.setBackgroundColor(themeColor);
        bands.setPadding(32, 32, 32, 32);
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            TextView label = new TextView(getContext());
            label.setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
            label.setTextColor(textColor);
            bands.addView(label);

            final short thisBand = band;
            SeekBar bar = new SeekBar(getContext());
            bar.setMax(levelRange[1] - minLevel);
            bar.setProgress(equalizer.getBandLevel(band) - minLevel);
            bar.setProgressTintList(ColorStateList.valueOf(accentColor));
            bar.setProgressBackgroundTintList(ColorStateList.valueOf(darkColor));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(thisBand, (short) (progress + minLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bands.addView(bar);
        }
        return bands;
    }

    public static class Builder {
        private final DialogEqualizerFragment fragment = new DialogEqualizerFragment();

        public Builder setAudioSessionId(int audioSessionId) {
            fragment.audioSessionId = audioSessionId;
            return this;
        }

        public Builder themeColor(int color) {
            fragment.themeColor = color;
            return this;
        }

        public Builder textColor(int color) {
            fragment.textColor = color;
            return this;
        }

        /** Accepted for the caller; this stand-in draws the bars without an alpha layer. */
        public Builder accentAlpha(int alpha) {
            return this;
        }

        public Builder darkColor(int color) {
            fragment.darkColor = color;
            return this;
        }

        public Builder setAccentColor(int color) {
            fragment.accentColor = color;
            return this;
        }

        public DialogEqualizerFragment build() {
            return fragment;
        }
    }
}
