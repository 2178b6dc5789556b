package com.brirovio.im;

public final class BuildConfig {
}
