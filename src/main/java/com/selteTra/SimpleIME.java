package com.selteTra;

import android.inputmethodservice.InputMethodService;

/**
 * The photo keyboard's input method, declared in the manifest so that the system lists it and
 * MainActivity can find it enabled and default.
 */
public class SimpleIME extends InputMethodService {
}
