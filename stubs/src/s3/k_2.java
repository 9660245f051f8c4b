package s3;

import android.content.Context;

/** Stand-in for ExoPlayer 2.11's DefaultRenderersFactory: the stand-in player renders nothing. */
public class k_2 {
  public k_2(Context context) {
  }

  /** setExtensionRendererMode: there are no extension renderers to enable */
  public k_2 i(int extensionRendererMode) {
    return this;
  }
}
