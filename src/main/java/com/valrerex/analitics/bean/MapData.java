/*
 * String-to-string HashMap that carries the JsonBean marker.
 */
package com.valrerex.analitics.bean;

import java.util.HashMap;

public class MapData extends HashMap<String, String> implements JsonBean {

    public MapData() {
    }
}
