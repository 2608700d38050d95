/*
 * Single-method hook for loading a native library by name.
 */
package com.garlenia.codec.mp4code.impl;

public interface LibLoader {

  void loadLibrary( String libName ) throws UnsatisfiedLinkError, SecurityException;

}
