/*
 * Groups a custom video view, a position seek bar, a volume seek bar and two run-time labels, all
 * inflated from one layout resource, and keeps them in step across a saved-state cycle. Each
 * constructor inflates the children and caches them in public fields, which the measure and state
 * methods then read, so loadViews must run before either. On save, the video's position and
 * duration and the volume bar's progress go into one SavedState. On restore they are pushed back
 * into the position bar, the video, both labels and the volume bar.
 */
package com.bratelor.connect.customviews;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.bratelor.connect.R;

public class CombinedVideoLayout extends RelativeLayout {

    public VideoViewCustom vidPlayVideo;

    public SeekBar rcpVideoBar, rcpVolumeBar;

    public CustomRegularTextView txtCurrentRunTime;

    public CustomRegularTextView txtTotalRunTime;

    public CombinedVideoLayout(Context context) {
        super(context);
        loadViews();
    }

    public CombinedVideoLayout(Context context, AttributeSet set) {
        super(context, set);
        loadViews();
    }

    public CombinedVideoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadViews();
    }

    private void loadViews() {
        // attachToRoot is true, so the inflated children become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.combined_video_section_layout, this, true);

        vidPlayVideo = findViewById(R.id.vidPlayVideo);

        rcpVideoBar = findViewById(R.id.rcpVideoBar);

        // The position bar starts disabled, so touch does not move it; its progress can still be
        // set from code, as onRestoreInstanceState does.
        rcpVideoBar.setEnabled(false);

        rcpVolumeBar = findViewById(R.id.rcpVolumeBar);

        txtCurrentRunTime = findViewById(R.id.txtCurrentRunTime);

        txtTotalRunTime = findViewById(R.id.txtTotalRunTime);

    }


    /**
     * VideoViewCustom measures only to the size it is handed, so the video gets this layout's
     * whole area, under its controls.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getSize drops the mode, so the spec's size is passed on whether it is EXACTLY or
        // AT_MOST; it has to be stored before super.onMeasure measures the children.
        vidPlayVideo.setDimensions(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable parcelable = super.onSaveInstanceState();
        // BaseSavedState wraps the parent's state, and the video's position and duration and the
        // volume bar's progress ride along as three ints.
        return new SavedState(parcelable, vidPlayVideo.getCurrentPosition(), vidPlayVideo.getDuration(), rcpVolumeBar.getProgress());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast holds because onSaveInstanceState here always returns a SavedState.
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // The one saved position feeds both the bar and the video, so they agree after restore;
        // both labels show the raw integers, so a position of 12500 shows as 12500.
        rcpVideoBar.setProgress(savedState.getCurrentPosition());
        vidPlayVideo.seekTo(savedState.getCurrentPosition());
        txtCurrentRunTime.setText(String.valueOf(savedState.getCurrentPosition()));
        txtTotalRunTime.setText(String.valueOf(savedState.getVideoDuration()));
        rcpVolumeBar.setProgress(savedState.getVolumeLevel());
    }

    // Children's state is kept in this view's own SavedState
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        super.dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        super.dispatchThawSelfOnly(container);
    }

    /**
     * Carries the three ints through a Parcel; the read order in the Parcel constructor must match
     * the write order in writeToParcel.
     */
    protected static class SavedState extends BaseSavedState {

        private final int currentPosition;
        private final int totalDuration;
        private final int volumeLevel;

        private SavedState(Parcelable parcelable, int currentPosition, int duration, int volumeLevel) {
            super(parcelable);
            this.currentPosition = currentPosition;
            totalDuration = duration;
            this.volumeLevel = volumeLevel;
        }

        private SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
            totalDuration = in.readInt();
            volumeLevel = in.readInt();
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public int getVideoDuration() {
            return totalDuration;
        }

        public int getVolumeLevel() {
            return volumeLevel;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parent state is written first because the Parcel constructor calls super(in)
            // before reading the ints; reordering these writes would swap the restored values.
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
            dest.writeInt(totalDuration);
            dest.writeInt(volumeLevel);
        }

        /**
         * Android finds this static field by the name CREATOR to rebuild a SavedState from a
         * Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
