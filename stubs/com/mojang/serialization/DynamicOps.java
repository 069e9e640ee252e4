// Stand-in for DataFixerUpper: plain, enough for this mod to run.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

/** A data format the codecs write to and read from; getters throw IllegalArgumentException on a mismatch. */
public interface DynamicOps<T> {
    T createNumeric(Number n);
    T createString(String s);
    T createBoolean(boolean b);
    T createList(List<T> list);
    T createMap(Map<String, T> map);
    Number getNumberValue(T input);
    String getStringValue(T input);
    boolean getBooleanValue(T input);
    List<T> getList(T input);
    Map<String, T> getMap(T input);
}
