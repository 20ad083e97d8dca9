/*
 * Holds the result code that send delivers to a KivviDeviceRespListener.
 */
package com.talrivio.kivvidevicessdk;

public class KivviDeviceResp {

  public int code;
}
