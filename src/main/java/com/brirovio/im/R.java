package com.brirovio.im;

public final class R {
    private R() {
    }
}
