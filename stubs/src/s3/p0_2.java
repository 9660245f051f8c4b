package s3;

import e5.h_2;

/** Stand-in for the default bodies of Player.EventListener's callbacks, moved out by the build: all empty. */
public final class p0_2 {
  private p0_2() {}

  public static void a(q0_2.a_2 listener, boolean shuffleModeEnabled) {}

  public static void b(q0_2.a_2 listener, boolean isPlaying) {}

  public static void c(q0_2.a_2 listener, n0_2 playbackParameters) {}

  public static void d(q0_2.a_2 listener, int repeatMode) {}

  public static void e(q0_2.a_2 listener, l_2 error) {}

  public static void g(q0_2.a_2 listener, int reason) {}

  public static void h(q0_2.a_2 listener) {}

  public static void i(q0_2.a_2 listener, boolean isLoading) {}

  public static void j(q0_2.a_2 listener, a1_2 timeline, int reason) {}

  public static void k(q0_2.a_2 listener, a1_2 timeline, Object manifest, int reason) {}

  public static void l(q0_2.a_2 listener, o4.q0_2 trackGroups, h_2 trackSelections) {}
}
