package com.raltalor.diagnose.jni;

import java.util.ArrayList;

public class Mibod {
 
   // Load the native library
    static{
        // Runs once when the class is first used; if the library is absent, class initialization
        // fails and GetTroubleCode cannot be called.
        System.loadLibrary("Mibod");
    }

    // Implemented in the native library
    public native ArrayList GetTroubleCode(String fileName, int type, String fault);
}
