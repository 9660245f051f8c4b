package e5;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

import s3.e0_2;

/**
 * Stand-in for ExoPlayer 2.11's DefaultTrackSelector. There are no renderers: it keeps its
 * parameters (which text track is on) and the text formats of the item now playing, which the
 * stand-in player hands it.
 */
public class c_2 {
  private d_2 parameters;
  private List<e0_2> textFormats = Collections.emptyList();

  public c_2(Context context, a_2.d_2 trackSelectionFactory) {
    parameters = new e_2(context).a();
  }

  /** setParameters */
  public void K(d_2 parameters) {
    this.parameters = parameters;
  }

  /** getParameters */
  public d_2 v() {
    return parameters;
  }

  public List<e0_2> getTextFormats() {
    return textFormats;
  }

  public void setTextFormats(List<e0_2> textFormats) {
    this.textFormats = textFormats;
  }

  /** DefaultTrackSelector.Parameters: the index of the text track that is on, -1 for none. */
  public static final class d_2 implements Parcelable {
    public final int textTrack;

    d_2(int textTrack) {
      this.textTrack = textTrack;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(textTrack);
    }

    public static final Creator<d_2> CREATOR = new Creator<d_2>() {
      @Override
      public d_2 createFromParcel(Parcel in) {
        return new d_2(in.readInt());
      }

      @Override
      public d_2[] newArray(int size) {
        return new d_2[size];
      }
    };
  }

  /** DefaultTrackSelector.ParametersBuilder */
  public static final class e_2 {
    private int textTrack = -1;

    public e_2(Context context) {
    }

    public e_2 setTextTrack(int textTrack) {
      this.textTrack = textTrack;
      return this;
    }

    /** build */
    public d_2 a() {
      return new d_2(textTrack);
    }
  }
}
