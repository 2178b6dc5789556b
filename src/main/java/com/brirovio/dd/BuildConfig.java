package com.brirovio.dd;

public final class BuildConfig {
}
