/*
 * Message-less IOException that CharacterDecoder.decodeBuffer catches to end its decoding loop.
 */
package com.valrerex.analitics.util;

import java.io.IOException;

public class CEStreamExhausted extends IOException{
  public CEStreamExhausted(){
    super();
  }
}
