/*
 * Captures the native playback state of any gif drawables when a view's state is saved, and later
 * restores that state into the drawables. The drawable constructor fills one slot per drawable.
 * writeToParcel writes the slot count and then each array, and the private Parcel constructor,
 * reached through CREATOR, reads them back in the same order. Each slot is then applied by
 * a(drawable, index).
 */
package pl.droidsonroids.gif;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

// Saved view state holding one saved state array per drawable (null for non-gif drawables).
class e_2 extends View.BaseSavedState {
    public static final Parcelable.Creator<e_2> CREATOR = new Parcelable.Creator<e_2>() {
        @Override
        public e_2 createFromParcel(Parcel parcel) {
            return new e_2(parcel);
        }

        @Override
        public e_2[] newArray(int size) {
            return new e_2[size];
        }
    };
    /**
     * Slots are indexed in the same order as the drawables given to the constructor, so a() must
     * be called with matching indices.
     */
    final long[][] e;

    /**
     * Index i must lie within the saved array. The drawable is left untouched when its slot is
     * null or when it is not a gif, and otherwise it is restored and its animation is started from
     * the restored state.
     */
    void a(Drawable drawable, int i) {
        long[][] states = this.e;
        if (states[i] != null && (drawable instanceof GifDrawable)) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            gifDrawable.startAnimation(gifDrawable.mNativeInfoHandle.restoreSavedState(states[i], gifDrawable.mBuffer));
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // The count comes first so the reading constructor knows how many arrays follow. Android's
        // Parcel encodes a null long array with a negative length, so null slots round-trip back
        // as null.
        parcel.writeInt(this.e.length);
        for (long[] state : this.e) {
            parcel.writeLongArray(state);
        }
    }

    e_2(Parcelable superState, Drawable... drawables) {
        super(superState);
        this.e = new long[drawables.length][];
        for (int i = 0; i < drawables.length; i++) {
            Drawable drawable = drawables[i];
            if (drawable instanceof GifDrawable) {
                this.e[i] = ((GifDrawable) drawable).mNativeInfoHandle.getSavedState();
            } else {
                this.e[i] = null;
            }
        }
    }

    private e_2(Parcel parcel) {
        super(parcel);
        // The count is read first, and the arrays are then read in writeToParcel's order, because
        // any other order would misalign every slot.
        this.e = new long[parcel.readInt()][];
        int i = 0;
        while (true) {
            long[][] states = this.e;
            if (i < states.length) {
                states[i] = parcel.createLongArray();
                i++;
            } else {
                return;
            }
        }
    }
}
