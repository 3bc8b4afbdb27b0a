/* Stand-in for the device-id SDK's native library libmsaoaidsec: an empty library, so that
   System.loadLibrary("msaoaidsec") finds it. */
