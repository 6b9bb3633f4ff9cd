package com.fentavo.eyesofgod;

/**
 * Each field identifies a file in res/raw, opened with openRawResource or passed to media APIs.
 * The name is the file name without its extension.
 */
public final class R$raw {
  public static final int dudulu = 2131034112;

  /**
   * A raw file named keep usually holds tools:keep and tools:discard rules for resource shrinking,
   * not data the app reads.
   */
  public static final int keep = 2131034113;

  public R$raw() {
  }
}
