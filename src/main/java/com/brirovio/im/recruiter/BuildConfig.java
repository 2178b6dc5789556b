package com.brirovio.im.recruiter;

public final class BuildConfig {
}
