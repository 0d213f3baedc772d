/*
 * Carries one response outcome: status code, kind, text, raw bytes, timestamp, response code or an
 * error, filled through package-private setters and read through getters.
 */
package com.solvilio.dataman.sdk;

public class DataResult2 {
  private int statusCode;
  private int kind;
  private String text;
  private byte[] data;
  private long timestamp;
  private Exception error;
  private ResponseCode responseCode;

  /**
   * All fields start at zero or null until package code sets them.
   */
  DataResult2() {}

  public byte[] getData() {
    return this.data;
  }

  int getStatusCode() {
    return this.statusCode;
  }

  public Exception getError() {
    return this.error;
  }

  public String getText() {
    return this.text;
  }

  public int getKind() {
    return kind;
  }

  ResponseCode getResponseCode() {
    return this.responseCode;
  }

  void setData(byte[] data) {
    this.data = data;
  }

  void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

  void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  void setText(String text) {
    this.text = text;
  }

  void setKind(int kind) {
    this.kind = kind;
  }

  void setResponseCode(ResponseCode responseCode) {
    this.responseCode = responseCode;
  }

  /**
   * Only the error is set; every other field keeps its zero or null default.
   */
  DataResult2(Exception exception) {
    this.error = exception;
  }
}
