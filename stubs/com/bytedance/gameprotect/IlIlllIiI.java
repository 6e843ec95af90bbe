// Stand-in for the SDK's native side: it keeps each opcode with the last value sent under it.
package com.bytedance.gameprotect;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class IlIlllIiI {
    public static final Map<Integer, String> received = Collections.synchronizedMap(new LinkedHashMap<>());

    public static void a(int opcode, String value) {
        received.put(opcode, value);
    }
}
