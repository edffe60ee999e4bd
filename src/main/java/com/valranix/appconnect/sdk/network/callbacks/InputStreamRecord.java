/*
 * Pairs a file name with a stream of the file's contents so that a database insert receives both
 * as one record; both are set only by the constructor.
 */
package com.valranix.appconnect.sdk.network.callbacks;

import androidx.annotation.RestrictTo;

import java.io.InputStream;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class InputStreamRecord {

  private String fileName;
  private InputStream inputStream;


  /**
   * The stream comes first and the name second.
   */
  public InputStreamRecord(InputStream inputStream, String fileName) {
    this.inputStream = inputStream;
    this.fileName = fileName;
  }

  public String getFileName() {
    return fileName;
  }

  public InputStream getInputStream() {
    return inputStream;
  }

}
