package com.quatadex.android;

/**
 * Declares no members; being final with a private constructor, it can be neither instantiated nor
 * subclassed.
 */
public final class QuataDexConstants {

  private QuataDexConstants() {
    //utility class -> no instances allowed
  }
}
