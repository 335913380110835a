/*
 * An IOException subtype that carries only a detail message, so any handler for IOException also
 * catches it.
 */
package com.quaroren.app.communication.base64;

import java.io.IOException;

/**
 * 表示在Base64编码时发生的异常
 */
public class Base64DataException extends IOException {

  private static final long serialVersionUID = -4536059049301767112L;

  // 构造函数
  public Base64DataException(String detailMessage) {
    super(detailMessage);
  }
}
